#!/usr/bin/env python3
"""Builds a small 'android' resource package holding the API-35 public resources that Debian's API-29
framework-res.apk lacks (android:lStar, ...), with the ids of android-all's android.R classes, so that aapt 1
can link the newer AndroidX resources. Dummy values: at run time Robolectric uses the real framework."""
import os, re, subprocess, sys, zipfile
fw, android_all, out = sys.argv[1:4]
os.makedirs(out + '/res/values', exist_ok=True)
have = set(re.findall(r'android:(\w+)/(\w+):', subprocess.run(['aapt', 'dump', 'resources', fw], capture_output=True, text=True).stdout))
types = ['attr', 'color', 'dimen', 'bool', 'string', 'id', 'drawable', 'integer']
javap = subprocess.run(['javap', '-constants', '-cp', android_all] + ['android.R$' + t for t in types], capture_output=True, text=True).stdout
values, public, cur = [], [], None
for line in javap.splitlines():
    m = re.match(r'public final class android\.R\$(\w+)', line)
    if m:
        cur = m.group(1)
        continue
    m = re.search(r'public static final int (\w+) = (-?\d+);', line)
    if not m or cur is None or (cur, m.group(1)) in have:
        continue
    name, rid = m.group(1), int(m.group(2)) & 0xffffffff
    public.append('<public type="%s" name="%s" id="0x%08x"/>' % (cur, name, rid))
    values.append({
        'attr': '<attr name="%s" format="%s"/>' % (name, 'float' if name == 'lStar' else 'reference|color|dimension|float|integer|boolean|string|fraction'),
        'color': '<color name="%s">#ff000000</color>' % name,
        'dimen': '<dimen name="%s">0dp</dimen>' % name,
        'bool': '<bool name="%s">false</bool>' % name,
        'string': '<string name="%s">%s</string>' % (name, name),
        'id': '<item type="id" name="%s"/>' % name,
        'drawable': '<drawable name="%s">#00000000</drawable>' % name,
        'integer': '<integer name="%s">0</integer>' % name}[cur])
open(out + '/res/values/values.xml', 'w').write('<resources>\n%s\n</resources>\n' % '\n'.join(values))
open(out + '/res/values/public.xml', 'w').write('<resources>\n%s\n</resources>\n' % '\n'.join(public))
open(out + '/AndroidManifest.xml', 'w').write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
subprocess.run(['aapt', 'package', '-f', '-x', '-M', out + '/AndroidManifest.xml', '-S', out + '/res', '-F', out + '/fwsup.apk'], check=True)
