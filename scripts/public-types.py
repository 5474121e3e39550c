#!/usr/bin/env python3
"""Pins a type id for every resource type in the table, for Debian's aapt (aapt1).

The first commit's R classes give attr the type id 0x04 (as aapt2 numbers types). aapt1 gives
unpinned types the free type ids from 0x01 up and aborts when the type at 0x01 is not attr, so every
type gets a pinned entry here: the first commit's types at their ids, the others at ids that it
leaves free, never 0x01; each pinned id is declared too. Usage: public-types.py DUMP OUT_XML, where DUMP is `aapt dump resources`
of a table built without the pins and the pins already in src/main/res/values/public_*.xml are read."""
import glob, re, sys

FIRST_COMMIT = {'attr': 4, 'color': 6, 'dimen': 7, 'drawable': 8, 'font': 9, 'id': 10, 'layout': 13,
                'menu': 15, 'plurals': 17, 'string': 19, 'style': 20, 'xml': 22}
OTHERS = {'animator': 2, 'array': 3, 'bool': 5, 'integer': 11, 'interpolator': 12, 'mipmap': 16,
          'raw': 18, 'transition': 21, 'anim': 23}
dump, out = sys.argv[1:3]
table = {}
for kind, name in re.findall(r'spec resource 0x[0-9a-f]+ [\w.]+:(\w+)/(\w+)', open(dump).read()):
    table.setdefault(kind, []).append(name)
pins = {}
for f in glob.glob('src/main/res/values/public_*.xml'):
    for kind, name, rid in re.findall(r'<public type="(\w+)" name="(\w+)" id="0x([0-9a-f]+)"', open(f).read()):
        pins.setdefault(kind, {})[name] = int(rid, 16) & 0xffff
free = 24
lines = []
for kind in sorted(table):
    if any(name in pins.get(kind, {}) for name in table[kind]):
        continue
    type_id = FIRST_COMMIT.get(kind) or OTHERS.get(kind)
    if type_id is None:
        type_id, free = free, free + 1
    used = set(pins.get(kind, {}).values())
    index = next(i for i in range(0x10000) if i not in used)
    lines.append('    <public type="%s" name="%s" id="0x7f%02x%04x" />' % (kind, table[kind][0], type_id, index))
# aapt1 wants a pinned id declared in values, not only by a layout's @+id.
lines += ['    <item type="id" name="%s" />' % name for name in sorted(pins.get('id', {}))]
open(out, 'w').write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s\n</resources>\n' % '\n'.join(lines))
