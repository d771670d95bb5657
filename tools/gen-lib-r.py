#!/usr/bin/env python3
"""Writes each library's R class from its R.txt, with the final ids of the app's R.txt (as the Android build does)."""
import os, re, sys, collections
aars, app_rtxt, out = sys.argv[1:4]
final = {}
for line in open(app_rtxt):
    p = line.rstrip('\n').split(' ', 3)
    if len(p) == 4:
        final[(p[1], p[2])] = (p[0], p[3])
per_pkg = collections.defaultdict(dict)
for name in sorted(os.listdir(aars)):
    d = os.path.join(aars, name)
    rtxt, man = os.path.join(d, 'R.txt'), os.path.join(d, 'AndroidManifest.xml')
    if not os.path.isfile(rtxt) or os.path.getsize(rtxt) == 0 or not os.path.isfile(man):
        continue
    pkg = re.search(r'package="([^"]+)"', open(man, encoding='utf-8').read()).group(1)
    for line in open(rtxt):
        p = line.rstrip('\n').split(' ', 3)
        if len(p) == 4 and (p[1], p[2]) in final:
            per_pkg[pkg][(p[1], p[2])] = final[(p[1], p[2])]
for pkg, entries in per_pkg.items():
    types = collections.defaultdict(list)
    for (t, n), (jt, v) in sorted(entries.items()):
        types[t].append('    public static %s %s = %s;' % (jt, n, v.replace('{', '{ ').replace('}', ' }') if jt == 'int[]' else v))
    d = os.path.join(out, *pkg.split('.'))
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, 'R.java'), 'w') as f:
        f.write('package %s;\n\npublic final class R {\n' % pkg)
        for t, lines in types.items():
            f.write('  public static final class %s {\n%s\n  }\n' % (t, '\n'.join(lines)))
        f.write('}\n')
