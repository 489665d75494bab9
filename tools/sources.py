#!/usr/bin/env python3
"""Lays out the compiled source trees: links every file of src/main/java and stubs/ into OUT, and of src/test/java
into TEST_OUT, except the ones held-out.txt names (a glob per line, matched against the path below src/main/java,
or for a test the path from the project folder, then its reason).
usage: sources.py PROJECT_DIR OUT TEST_OUT"""
import fnmatch, os, shutil, sys

top, out, test_out = sys.argv[1], sys.argv[2], sys.argv[3]
globs = []
for line in open(os.path.join(top, 'held-out.txt')):
    line = line.split('#', 1)[0].strip()
    if line:
        globs.append(line.split()[0])
shutil.rmtree(out, ignore_errors=True)
shutil.rmtree(test_out, ignore_errors=True)
os.makedirs(test_out)
held = 0
for root, dest in (('src/main/java', out), ('stubs', out), ('src/test/java', test_out)):
    base = os.path.join(top, root)
    for d, _, files in os.walk(base):
        for f in files:
            if not f.endswith(('.kt', '.java')):
                continue
            rel = os.path.relpath(os.path.join(d, f), base)
            name = rel if root == 'src/main/java' else os.path.join(root, rel)
            if root != 'stubs' and any(fnmatch.fnmatchcase(name, g) for g in globs):
                held += 1
                continue
            dst = os.path.join(dest, rel)
            os.makedirs(os.path.dirname(dst), exist_ok=True)
            os.symlink(os.path.join(d, f), dst)
print(f'sources.py: {held} files held out')
