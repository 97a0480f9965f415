#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: each resource of the committed R.java that exists in
src/main/res, or in an AAR's res unpacked under target/aar/unpacked (library styles that R.java names), is
pinned to the id R.java gives it, and each such id is also declared, as aapt wants for ids that only
a layout defines. Run from the project's root after `mvn generate-sources`; commit the result."""
import glob, os, re
import xml.etree.ElementTree as ET

R_JAVA = 'src/main/java/cn/com/syretix/gosky/R.java'
# attrs are not pinned: aapt 10 stops with "First type is not attr!" unless attr is type 0x01, while
# R.java has it at 0x04, so R.attr/R.styleable values differ from the table's attr ids
VALUE_TAGS = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style',
              'bool': 'bool', 'integer': 'integer', 'string-array': 'array', 'array': 'array'}

def norm(name):
    return name.replace('.', '_')

def existing():
    have = {}
    for res in ['src/main/res'] + glob.glob('target/aar/unpacked/*/res'):
        for d in os.listdir(res):
            kind = d.split('-')[0]
            for f in glob.glob(os.path.join(res, d, '*.xml')) + glob.glob(os.path.join(res, d, '*.*')):
                if kind != 'values':
                    have[(kind, norm(os.path.basename(f).split('.')[0]))] = os.path.basename(f).split('.')[0]
                if os.path.basename(f) == 'public.xml':
                    continue
                if f.endswith('.xml'):
                    text = open(f, encoding='utf-8').read()
                    have.update({('id', n): n for n in re.findall(r'@\+id/(\w+)', text)})
                    if kind == 'values':
                        for e in ET.fromstring(text).iter():
                            name = e.get('name', '')
                            if name.startswith('android:') or not name:
                                continue
                            # an attr's enum values are ids too
                            kind2 = e.get('type') if e.tag == 'item' else 'id' if e.tag == 'enum' else VALUE_TAGS.get(e.tag)
                            if kind2:
                                have[(kind2, norm(name))] = name
    return have

def main():
    have = existing()
    src = open(R_JAVA, encoding='utf-8').read()
    out, ids = [], []
    for cls, body in re.findall(r'class (\w+) \{(.*?)\n    \}', src, re.S):
        if cls == 'styleable':
            continue
        for name, value in re.findall(r'int (\w+) = (\d+);', body):
            if (cls, name) in have:
                real = have[(cls, name)]
                out.append('    <public type="%s" name="%s" id="0x%08x" />' % (cls, real, int(value)))
                if cls == 'id':
                    ids.append('    <item type="id" name="%s" />' % name)
    with open('src/main/res/values/public.xml', 'w', encoding='utf-8') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- Written by tools/public_xml.py from R.java -->\n'
                '<resources>\n' + '\n'.join(ids + out) + '\n</resources>\n')

main()
