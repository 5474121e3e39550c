#!/usr/bin/env python3
"""Writes <public> entries pinning the ids that the first commit's R files give, for every resource
that the current resource table (target/app.ap_) defines and no values/public_*.xml pins yet.
usage: python3 scripts/pin-ids.py PART (from the project root) -> src/main/res/values/public_PART.xml"""
import re, sys, glob, subprocess, os
part = sys.argv[1]
rfiles = subprocess.run(['git', 'ls-tree', '-r', '--name-only', '40221da'], capture_output=True, text=True).stdout.split()
rfiles = [f for f in rfiles if re.search(r'/R(\.\d)?\.java$', f)]
ids = {}
for f in rfiles:
    s = subprocess.run(['git', 'show', '40221da:' + f], capture_output=True, text=True).stdout
    cls = None
    for line in s.splitlines():
        m = re.search(r'class (\w+)', line)
        if m: cls = m.group(1); continue
        m = re.search(r'int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;', line)
        if m and cls and cls != 'styleable':
            ids[(cls, m.group(1))] = int(m.group(2), 0)
dump = subprocess.run(['aapt', 'dump', 'resources', 'target/app.ap_'], capture_output=True, text=True).stdout
defined = set(re.findall(r'spec resource 0x[0-9a-f]+ [\w.]+:(\w+)/(\w+)', dump))
pinned = set()
for f in glob.glob('src/main/res/values/public_*.xml'):
    pinned |= set(re.findall(r'<public type="(\w+)" name="(\w+)"', open(f).read()))
out = 'src/main/res/values/public_%s.xml' % part
old = open(out).read() if os.path.exists(out) else ''
entries = re.findall(r'    <public [^>]*/>', old)
for (t, n), v in sorted(ids.items()):
    if (t, n) in defined and (t, n) not in pinned:
        entries.append('    <public type="%s" name="%s" id="0x%08x" />' % (t, n, v))
entries = sorted(set(entries))
open(out, 'w').write('<?xml version="1.0" encoding="utf-8"?>\n<!-- The ids that the first commit\'s R classes give these resources. -->\n<resources>\n' + '\n'.join(entries) + '\n</resources>\n')
print(len(entries), 'entries in', out)
