#!/usr/bin/env python3
"""From a worktree root: drop failing files until the rest compiles; write them as the pom's 'not compiling yet' excludes."""
import re,os,subprocess,sys
root=os.getcwd()
pom=open('pom.xml').read()
head,tail=pom.split('            <!-- not compiling yet -->\n')
old=set(re.findall(r'<exclude>([^<]+)</exclude>',head))
rest=tail[tail.index('          </excludes>'):]
src=os.path.join(root,'src/main/java')
files=[]
for d,_,fs in os.walk(src):
    for f in fs:
        p=os.path.relpath(os.path.join(d,f),src)
        if f.endswith('.java') and p not in old and not f.endswith('ViewBinder.java'): files.append(p)
subprocess.run(['mvn','-B','-ntp','-q','initialize','dependency:build-classpath','-Dmdep.outputFile=target/settle-cp.txt'],check=True,capture_output=True)
subprocess.run(['bash','tools/aapt.sh'],check=True,capture_output=True)
extra=[]
for base in ('stubs','target/generated-sources/aapt'):
    for d,_,fs in os.walk(os.path.join(root,base)):
        extra+= [os.path.join(d,f) for f in fs if f.endswith('.java')]
import glob
cp=':'.join([x for x in open('target/settle-cp.txt').read().strip().split(':') if not x.endswith('.aar')]+glob.glob('target/aar/*/classes.jar')+glob.glob('target/aar/*/libs/*.jar'))
out='target/settle'; os.makedirs(out,exist_ok=True)
import shutil; shutil.rmtree(out+'/classes',ignore_errors=True)
bad=set()
for it in range(30):
    cur=[os.path.join(src,f) for f in files if f not in bad]+extra
    open(out+'/files.txt','w').write('\n'.join(cur)+'\n')
    r=subprocess.run(['javac','-nowarn','-proc:none','--release','8','-encoding','UTF-8','-Xmaxerrs','100000','-XDshould-stop.ifError=FLOW',
        '-cp',cp,'-d',out+'/classes','@'+out+'/files.txt'],capture_output=True,text=True)
    failing=set(os.path.relpath(m,src) for m in re.findall(r'(?m)^(/[^:]+\.java):\d+: error',r.stderr))
    stubfail=[f for f in failing if f.startswith('..')]
    if stubfail: print('errors outside src/main/java:',stubfail); print(r.stderr[:3000]); sys.exit(1)
    open(out+'/round-%d.txt'%it,'w').write(r.stderr)
    print('round',it,'failing',len(failing),file=sys.stderr)
    if not failing: break
    bad|=failing
# ViewBinding files go with their classes and vice versa
for f in list(bad):
    if f.endswith('_ViewBinding.java'): pass
lines=''.join(f'            <exclude>{f}</exclude>\n' for f in sorted(bad))
open('pom.xml','w').write(head+'            <!-- not compiling yet -->\n'+lines+rest)
print('excluded (not compiling yet):',len(bad),'of',len(files))
