import re, os, collections
refs = collections.defaultdict(set)
for d,_,fs in os.walk(os.environ.get('TOP','/work/main')+'/src/main/java'):
    for f in fs:
        if f.endswith(('.kt','.java')):
            for t,n in re.findall(r'\bR\.(\w+)\.(\w+)', open(os.path.join(d,f),errors='ignore').read()):
                refs[t].add(n)
for pkg in ['com.dranelia.method','com.valterel.nutrition_planner','com.dranelia.method.common.compose','com.dranelia.method.video_trimmer_compressor','com.dranelia.method.androidHelper','com.google.android.material','androidx.viewpager']:
    p = '/tmp/fake/r/' + pkg.replace('.','/'); os.makedirs(p, exist_ok=True)
    with open(p+'/R.java','w') as o:
        o.write(f'package {pkg};\npublic final class R {{\n'); i=0x7f000000
        for t, names in refs.items():
            o.write(f' public static final class {t} {{\n')
            for n in sorted(names):
                i+=1
                if t=='styleable' and '_' not in n: o.write(f'  public static final int[] {n} = {{}};\n')
                else: o.write(f'  public static final int {n} = {i};\n')
            o.write(' }\n')
        o.write('}\n')
print({t:len(v) for t,v in refs.items()})
