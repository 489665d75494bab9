#!/bin/bash
# Quick compile check of the whole tree (kotlinc + javac, fake R from the code's R refs, fake Hilt_ bases).
# usage: check.sh WORKDIR [BRINGIN]   BRINGIN: file listing src/main/java-relative paths to compile although
#        held-out.txt names them. Prints errors per file (held-out files are not compiled).
set -u
W=$1; B=${2:-/dev/null}; TOP=${TOP:-/work/main}
mkdir -p $W; rm -rf $W/src $W/hilt $W/out $W/outj $W/r
python3 - "$TOP" "$B" "$W" <<'PY'
import sys, os, fnmatch, shutil
top, b, w = sys.argv[1:4]
bring = set(l.strip() for l in open(b) if l.strip()) if os.path.exists(b) else set()
globs = []
for line in open(os.path.join(top, 'held-out.txt')):
    line = line.split('#', 1)[0].strip()
    if line and line.split()[0] not in bring: globs.append(line.split()[0])
out = w + '/src'
for root in ('src/main/java', 'stubs'):
    base = os.path.join(top, root)
    for d, _, files in os.walk(base):
        for f in files:
            if not f.endswith(('.kt', '.java')): continue
            rel = os.path.relpath(os.path.join(d, f), base)
            if root == 'src/main/java' and rel not in bring and any(fnmatch.fnmatchcase(rel, g) for g in globs): continue
            dst = os.path.join(out, rel); os.makedirs(os.path.dirname(dst), exist_ok=True)
            os.symlink(os.path.join(d, f), dst)
PY
python3 /work/devtools/fakehilt.py $W/src $W/hilt >/dev/null
sed "s|/tmp/fake/r/|$W/r/|" /work/devtools/fakeR.py > $W/fakeR.py; python3 $W/fakeR.py > /dev/null
cd $W && { flock -n -E 99 /tmp/kc.lock.a /work/devtools/kc.sh $W/out $W/src $W/r $W/hilt > $W/kc.log 2>&1
  [ $? = 99 ] && flock /tmp/kc.lock.b /work/devtools/kc.sh $W/out $W/src $W/r $W/hilt > $W/kc.log 2>&1; }
find $W/src $W/r -name "*.java" > $W/java.txt
javac -Xmaxerrs 100000 -nowarn -proc:none -d $W/outj -cp "$W/out:$(cat /work/devtools/libcp.txt)" @$W/java.txt > $W/javac.log 2>&1
grep -E "error:" $W/kc.log | sed "s|^$W/||" > $W/errors.txt
grep -E "error:" $W/javac.log | sed "s|^$W/||" >> $W/errors.txt
echo "$(wc -l < $W/errors.txt) errors in $(cut -d: -f1 $W/errors.txt | sort -u | wc -l) files (full list: $W/errors.txt; kotlinc log $W/kc.log, javac log $W/javac.log)"
