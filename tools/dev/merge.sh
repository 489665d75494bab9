#!/bin/bash
# Snapshot /work/main to /work/snap, drop held-out lines for bring-ins and vanished files, converge, then Maven.
set -u
S=/work/snap
rsync -a --delete --exclude target --exclude .git --exclude 'screen*.png' /work/main/ $S/
python3 - <<'PY'
import os, glob, fnmatch
S='/work/snap'
bring=set()
for f in glob.glob('/work/main/tools/dev/bringin/bringin-*.txt'):
    bring |= set(l.strip() for l in open(f) if l.strip())
out=[]
for line in open(S+'/held-out.txt'):
    g=line.split('#',1)[0].strip()
    if g:
        p=g.split()[0]
        if p in bring: continue
        if not any(c in p for c in '*?[') and not os.path.exists(S+'/src/main/java/'+p) and not os.path.exists(S+'/'+p): continue
    out.append(line)
open(S+'/held-out.txt','w').write(''.join(out))
print('held-out lines', len(out))
PY
