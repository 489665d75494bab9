import re, os, sys
src, out = sys.argv[1], sys.argv[2]
os.makedirs(out, exist_ok=True)
n = 0
for d,_,fs in os.walk(src):
    for f in fs:
        if not f.endswith('.kt'): continue
        p = os.path.join(d,f); s = open(p, errors='ignore').read()
        for m in re.finditer(r'@(?:AndroidEntryPoint|HiltAndroidApp)\(([\w.]+)::class\)\s*\n(?:@.*\n)*\s*(?:internal |open |abstract )?class (\w+)', s):
            base, name = m.groups()
            pkg = re.search(r'^package ([\w.]+)', s, re.M).group(1)
            imps = '\n'.join(l for l in s.splitlines() if l.startswith('import '))
            gen = ''
            g = re.search(r'class ' + name + r'[^:]*:\s*Hilt_' + name + r'<', s)
            if g: gen = '<T : androidx.viewbinding.ViewBinding>'; bt = base + '<T>'
            else: bt = base
            open(os.path.join(out, f'Hilt_{name}.kt'), 'w').write(f'package {pkg}\n{imps}\nabstract class Hilt_{name}{gen} : {bt}()\n')
            n += 1
print('fake hilt', n)
