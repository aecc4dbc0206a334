#!/usr/bin/env python3
"""Rewrites a copy of a library's res folder so that Debian's aapt (v1) can link it:
- <macro> (an aapt2 feature) is inlined: each @macro/NAME becomes its value, the macros are dropped;
- layouts name ids ahead of their definition as @+id (aapt v1 takes no forward @id);
- a percentage dimen is written as an item of format fraction;
- folders for API 30 and later are dropped (the framework apk is API 29);
- a styleable entry that gives a format to a framework attribute (android:X) loses the format,
  which aapt v1 takes for a second definition.
usage: fix_lib_res.py <res-dir>
"""
import os, re, shutil, sys

root = sys.argv[1]
# folders for API 30 and later need framework resources that the API 29 framework apk lacks
for d in os.listdir(root):
    m = re.search(r'-v(\d+)$', d)
    if m and int(m.group(1)) > 29:
        shutil.rmtree(os.path.join(root, d))
MACRO = re.compile(r'\s*<macro name="([^"]+)">(.*?)</macro>', re.S)
files = [os.path.join(d, f) for d, _, fs in os.walk(root) for f in fs if f.endswith('.xml')]
macros = {}
for p in files:
    if '/values' in p:
        for name, value in MACRO.findall(open(p, encoding='utf-8').read()):
            macros[name] = value.strip()


def inline(text):
    for _ in range(5):
        new = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
        if new == text:
            break
        text = new
    return text


for p in files:
    text = open(p, encoding='utf-8').read()
    new = MACRO.sub('', text) if '<macro' in text else text
    if '@macro/' in new:
        new = inline(new)
    new = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', new)
    new = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"', r'<attr name="\1"', new)
    new = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', new)
    if '/layout' in p:
        new = new.replace('"@id/', '"@+id/')
    if new != text:
        open(p, 'w', encoding='utf-8').write(new)
