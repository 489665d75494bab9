#!/usr/bin/env python3
"""Lays out the compiled source tree: links every file of src/main/java and stubs/ into OUT, except the
ones held-out.txt names (a glob per line, matched against the path below src/main/java, then its reason).
usage: sources.py PROJECT_DIR OUT"""
import fnmatch, os, shutil, sys

top, out = sys.argv[1], sys.argv[2]
globs = []
for line in open(os.path.join(top, 'held-out.txt')):
    line = line.split('#', 1)[0].strip()
    if line:
        globs.append(line.split()[0])
shutil.rmtree(out, ignore_errors=True)
held = 0
for root in ('src/main/java', 'stubs'):
    base = os.path.join(top, root)
    for d, _, files in os.walk(base):
        for f in files:
            if not f.endswith(('.kt', '.java')):
                continue
            rel = os.path.relpath(os.path.join(d, f), base)
            if root == 'src/main/java' and any(fnmatch.fnmatchcase(rel, g) for g in globs):
                held += 1
                continue
            dst = os.path.join(out, rel)
            os.makedirs(os.path.dirname(dst), exist_ok=True)
            os.symlink(os.path.join(d, f), dst)
print(f'sources.py: {held} files held out')
