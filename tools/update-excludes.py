#!/usr/bin/env python3
"""Recomputes the build's exclusion list: the first-commit files that do not compile yet (to a fixed point),
written into pom.xml (EXCLUDES) and README.md (EXCLUDED) with the first error of each file.
Usage: python3 tools/update-excludes.py  (after `mvn generate-sources` and
  `mvn dependency:build-classpath -Dmdep.outputFile=/tmp/cp.txt -Dmdep.includeScope=compile`)"""
import os, re, subprocess, sys, tempfile
repo = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else '.')
os.chdir(repo)
cp = open('/tmp/cp.txt').read().strip()
# the AARs' own jars, not target/classes (which also holds compiled project and old R classes)
import glob
cp += ''.join(':' + j for j in sorted(glob.glob('target/aar/compile/*/classes.jar') + glob.glob('target/aar/compile/*/libs/*.jar')))
rcls = tempfile.mkdtemp()
rsrc = [os.path.join(d, f) for d, _, fs in os.walk('target/generated-sources/r') for f in fs if f.endswith('.java')]
subprocess.run(['javac', '-nowarn', '-d', rcls, '-cp', cp] + rsrc, check=True)
main = sorted(os.path.join(d, f) for d, _, fs in os.walk('src/main/java') for f in fs if f.endswith('.java'))
stubs = sorted(os.path.join(d, f) for d, _, fs in os.walk('stubs') for f in fs if f.endswith('.java'))
excluded = set()
reason = {}
out = tempfile.mkdtemp()
rnd = 0
while True:
    rnd += 1
    files = [f for f in main if f not in excluded] + stubs
    r = subprocess.run(['javac', '-nowarn', '-Xmaxerrs', '100000', '-implicit:none', '-sourcepath', '', '-proc:none',
                        '-d', out, '-cp', cp + ':' + rcls, '--release', '17'] + files,
                       capture_output=True, text=True)
    bad = set()
    lines = r.stderr.splitlines()
    for i, line in enumerate(lines):
        m = re.match(r'^(\S+\.java):\d+: error: (.*)$', line)
        if m:
            f = os.path.relpath(os.path.abspath(m.group(1)), repo)
            bad.add(f)
            if f not in reason:
                msg = m.group(2)
                for nxt in lines[i + 1:i + 5]:
                    sm = re.match(r'^\s+symbol:\s+(.*)$', nxt)
                    if sm:
                        msg += ': ' + sm.group(1)
                        break
                reason[f] = msg
    badstubs = [b for b in bad if b.startswith('stubs/')]
    if badstubs:
        print('errors in stubs:', badstubs); print(r.stderr[:5000]); sys.exit(1)
    print('round', rnd, 'bad', len(bad), 'excluded', len(excluded) + len(bad), file=sys.stderr)
    if not bad:
        if r.returncode != 0:
            print(r.stderr[:3000]); sys.exit(1)
        break
    excluded |= bad
pom = open('pom.xml').read()
lines = ''.join('            <exclude>%s</exclude>\n' % f[len('src/main/java/'):] for f in sorted(excluded))
pom = re.sub(r'(<!-- EXCLUDES-BEGIN -->\n)(.*?)(<!-- EXCLUDES-END -->)', lambda m: m.group(1) + lines + m.group(3), pom, flags=re.S)
open('pom.xml', 'w').write(pom)
readme = open('README.md').read()
rl = ''.join('- `%s`: %s\n' % (f[len('src/main/java/'):], reason.get(f, '').replace('`', "'")) for f in sorted(excluded))
readme = re.sub(r'(<!-- EXCLUDED-BEGIN -->\n)(.*?)(<!-- EXCLUDED-END -->)', lambda m: m.group(1) + rl + m.group(3), readme, flags=re.S)
open('README.md', 'w').write(readme)
print('excluded %d of %d' % (len(excluded), len(main)))
