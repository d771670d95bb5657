#!/usr/bin/env python3
"""Mirrors src/main/java into the build's source folder, leaving out the files on the left-out list."""
import os, shutil, sys
src, dst, listfile = sys.argv[1:4]
left_out = {l.strip() for l in open(listfile) if l.strip() and not l.startswith('#')}
wanted = set()
for root, _, files in os.walk(src):
    for f in files:
        rel = os.path.relpath(os.path.join(root, f), src)
        if rel not in left_out:
            wanted.add(rel)
for root, _, files in os.walk(dst) if os.path.isdir(dst) else []:
    for f in files:
        rel = os.path.relpath(os.path.join(root, f), dst)
        if rel not in wanted:
            os.remove(os.path.join(root, f))
for rel in wanted:
    s, d = os.path.join(src, rel), os.path.join(dst, rel)
    if not os.path.exists(d) or os.path.getmtime(d) < os.path.getmtime(s) or os.path.getsize(d) != os.path.getsize(s):
        os.makedirs(os.path.dirname(d), exist_ok=True)
        shutil.copy2(s, d)
