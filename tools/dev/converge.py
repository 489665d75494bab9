#!/usr/bin/env python3
"""Run check.sh until nothing fails, appending each failing src/main/java file to held-out.txt with its first error.
usage: converge.py WORKDIR [max_iterations]"""
import os, re, subprocess, sys
W = sys.argv[1]; N = int(sys.argv[2]) if len(sys.argv) > 2 else 10
TOP = os.environ.get('TOP', '/work/main')
for it in range(N):
    print(subprocess.run(['/work/devtools/check.sh', W], capture_output=True, text=True).stdout.strip(), flush=True)
    errs = {}
    jl = open(W + '/javac.log').read().splitlines()
    sym = {}
    for i, l in enumerate(jl):
        if 'error: cannot find symbol' in l and i + 2 < len(jl): sym[l] = jl[i + 2].strip()
    for line in open(W + '/errors.txt'):
        line = line.rstrip('\n')
        full = W + '/' + line
        if full in sym: line = line + ' ' + sym[full]
        m = re.match(r'(?:' + re.escape(W) + r'/)?(src/\S+?\.(?:kt|java)):\d+(?::\d+)?: error: (.*)', line)
        if not m: continue
        real = os.path.realpath(os.path.join(W, m.group(1)))
        if not real.startswith(TOP + '/src/main/java/'):
            print('  not held out (stub/other):', real, m.group(2)[:120]); continue
        errs.setdefault(os.path.relpath(real, TOP + '/src/main/java'), m.group(2).strip())
    if any(f.endswith('.kt') for f in errs):  # kotlinc wrote no classes: javac's errors are not the file's own
        errs = {f: m for f, m in errs.items() if f.endswith('.kt')}
    if not errs: break
    with open(TOP + '/held-out.txt', 'a') as o:
        for rel, msg in sorted(errs.items()):
            o.write(f'{rel}  # does not compile yet: {msg[:150]}\n')
    print(f'  held out {len(errs)} more', flush=True)
