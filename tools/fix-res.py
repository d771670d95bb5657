#!/usr/bin/env python3
"""Rewrites an aar's res/ (written for aapt2) so that Debian's aapt 1 reads it; in place."""
import os, re, sys
res = sys.argv[1]
macros = {}
for root, _, files in os.walk(res):
    for f in files:
        if f.endswith('.xml') and os.path.basename(root).startswith('values'):
            for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', open(os.path.join(root, f), encoding='utf-8').read()):
                macros[m.group(1)] = m.group(2).strip()

def fix_styleables(text):
    def one(m):
        seen, out = set(), []
        for line in m.group(2).split('\n'):
            a = re.search(r'<attr[^>]*name="([^"]+)"', line)
            if a:
                if a.group(1) in seen:
                    continue
                seen.add(a.group(1))
                if a.group(1).startswith('android:'):
                    line = re.sub(r'\s+format="[^"]*"', '', line)
            out.append(line)
        return m.group(1) + '\n'.join(out) + m.group(3)
    return re.sub(r'(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)', one, text, flags=re.S)

for root, _, files in os.walk(res):
    for f in files:
        if not f.endswith('.xml'):
            continue
        path = os.path.join(root, f)
        text = open(path, encoding='utf-8').read()
        new = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
        if os.path.basename(root).startswith('values'):
            new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
            new = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', new)
            new = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', new)
            new = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', new)
            new = fix_styleables(new)
        else:
            new = re.sub(r'"@id/', '"@+id/', new)
        if new != text:
            open(path, 'w', encoding='utf-8').write(new)
