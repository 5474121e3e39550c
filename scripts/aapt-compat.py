#!/usr/bin/env python3
"""Rewrites an AAR's res folder into one that Debian's aapt (Android 10's aapt1) compiles.

Newer AARs are built by aapt2 for newer platforms. This keeps their resources and names, changing
only what aapt1 or the API 29 framework-res cannot read:
- folders for API levels above the framework's are left out (the base folders stand for them);
- <id name=".."/> becomes <item type="id" name=".."/>; <macro> values are put in place of @macro/..;
  <overlayable> goes; a dimen in percent is a fraction item;
- a styleable's android:X attribute that the framework lacks becomes a local attr android_X, so the
  R field (Styleable_android_X) keeps its name, and a framework attr keeps the framework's format;
  an id named before the view that declares it is declared where it is named; a style item, element or XML attribute that names a
  framework resource the framework lacks is dropped; an attribute listed twice in a styleable, once.
Usage: aapt-compat.py SRC_RES OUT_RES FRAMEWORK_NAMES (lines like android:attr/name)."""
import os, re, sys, shutil
import xml.etree.ElementTree as ET

FRAMEWORK_LEVEL = 29
src, out, names_file = sys.argv[1:4]
framework = set(open(names_file).read().split())
ANDROID = 'http://schemas.android.com/apk/res/android'
REF = re.compile(r'[@?](?:\*)?android:(?:([a-z]+)/)?([A-Za-z0-9_.]+)')


def known(kind, name):
    return 'android:%s/%s' % (kind or 'attr', name) in framework


def refs_known(text):
    return all(known(k, n) for k, n in REF.findall(text or ''))


def level(folder):
    m = re.search(r'-v(\d+)(-|$)', folder)
    return int(m.group(1)) if m else 0


macros = {}
for folder in os.listdir(src):
    if folder.startswith('values') and level(folder) <= FRAMEWORK_LEVEL:
        for f in os.listdir(os.path.join(src, folder)):
            for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', open(os.path.join(src, folder, f), encoding='utf-8').read()):
                macros[m.group(1)] = m.group(2).strip()


def expand(text):
    return re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)


def values(text):
    for prefix, uri in re.findall(r'xmlns:([A-Za-z0-9_]+)="([^"]+)"', text):
        if not re.match(r'ns\d+$', prefix):
            ET.register_namespace(prefix, uri)
    root = ET.fromstring(expand(text))
    for child in list(root):
        tag = child.tag
        if tag == 'id':
            child.tag = 'item'
            child.attrib = {'type': 'id', 'name': child.get('name')}
            child.text = None
        elif tag == 'dimen' and (child.text or '').strip().endswith('%'):
            child.tag = 'item'
            child.attrib = {'name': child.get('name'), 'type': 'dimen', 'format': 'fraction'}
        elif tag in ('macro', 'overlayable'):
            root.remove(child)
        elif tag == 'declare-styleable':
            seen = set()
            for attr in list(child):
                name = attr.get('name', '')
                if name in seen:
                    child.remove(attr)
                    continue
                seen.add(name)
                if name.startswith('android:'):
                    attr.attrib.pop('format', None)
                if name.startswith('android:') and not known('attr', name[8:]):
                    attr.set('name', 'android_' + name[8:])
                    attr.set('format', 'reference|string|integer|boolean|color|float|dimension|fraction')
                    for sub in list(attr):
                        attr.remove(sub)
        elif tag == 'style':
            if not refs_known(child.get('parent')):
                del child.attrib['parent']
            for item in list(child):
                name = item.get('name', '')
                if (name.startswith('android:') and not known('attr', name[8:])) or not refs_known(item.text):
                    child.remove(item)
        elif not refs_known(''.join(child.itertext())):
            root.remove(child)
    return '<?xml version="1.0" encoding="utf-8"?>\n' + ET.tostring(root, encoding='unicode')


def other_xml(text):
    text = expand(text).replace('"@id/', '"@+id/')
    def attribute(m):
        name, value = m.group(1), m.group(2)
        if name.startswith('android:') and not known('attr', name[8:]):
            return ''
        return '' if not refs_known(value) else m.group(0)
    return re.sub(r'\s([A-Za-z0-9_]+:[A-Za-z0-9_]+)="([^"]*)"', attribute, text)


shutil.rmtree(out, ignore_errors=True)
for folder in os.listdir(src):
    if level(folder) > FRAMEWORK_LEVEL:
        continue
    os.makedirs(os.path.join(out, folder))
    for f in os.listdir(os.path.join(src, folder)):
        path, target = os.path.join(src, folder, f), os.path.join(out, folder, f)
        if not f.endswith('.xml'):
            shutil.copyfile(path, target)
            continue
        text = open(path, encoding='utf-8').read()
        open(target, 'w', encoding='utf-8').write(values(text) if folder.startswith('values') else other_xml(text))
