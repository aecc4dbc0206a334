#!/usr/bin/env python3
"""Generates the view-binding classes (com.syrino.android.databinding.*Binding) from the layouts,
as the Android build does: one class per layout, a field per view with an id, inflate() and bind().

usage: view_bindings.py <res-dir> <out-dir> [<all-sources> <built-sources>]
With the two source folders, a layout whose views use a class of the project that the build leaves
out (in <all-sources> but not in <built-sources>, i.e. listed in pending.txt) gets no binding, nor
does a layout that includes it: the binding could not compile.
"""
import os, re, shutil, sys, xml.etree.ElementTree as ET

ANDROID = '{http://schemas.android.com/apk/res/android}'
TOOLS = '{http://schemas.android.com/tools}'
PKG = 'com.syrino.android.databinding'
VIEW_PKG = {'View', 'ViewStub', 'SurfaceView', 'TextureView', 'ViewGroup'}
WEBKIT = {'WebView'}


def camel(name, upper=False):
    parts = [p for p in re.split(r'[_\W]+', name) if p]
    s = ''.join(p[:1].upper() + p[1:] for p in parts)
    return s if upper else s[:1].lower() + s[1:]


def view_type(el):
    tag = el.tag
    if tag == 'view':
        tag = el.get('class', 'android.view.View')
    if '.' in tag:
        return tag.replace('$', '.')
    if tag in VIEW_PKG:
        return 'android.view.' + tag
    if tag in WEBKIT:
        return 'android.webkit.' + tag
    if tag in ('fragment', 'FragmentContainerView'):
        return 'androidx.fragment.app.FragmentContainerView' if tag == 'FragmentContainerView' else 'android.view.View'
    return 'android.widget.' + tag


def ident(ref):
    m = re.match(r'@\+?id/(.+)', ref or '')
    return m.group(1) if m else None


def left_out(cls, all_src, built):
    parts = cls.split('.')
    for i in range(len(parts), 0, -1):
        rel = os.path.join(*parts[:i])
        for ext in ('.kt', '.java'):
            if os.path.isfile(os.path.join(all_src, rel + ext)):
                return not os.path.isfile(os.path.join(built, rel + ext))
    return False


def main():
    res, out = sys.argv[1], sys.argv[2]
    all_src, built = (sys.argv[3], sys.argv[4]) if len(sys.argv) > 4 else (None, None)
    dest = os.path.join(out, *PKG.split('.'))
    shutil.rmtree(dest, ignore_errors=True)
    os.makedirs(dest, exist_ok=True)
    layouts = {}
    if os.path.isdir(res):
        for d in sorted(os.listdir(res)):
            if d == 'layout' or d.startswith('layout-'):
                for f in sorted(os.listdir(os.path.join(res, d))):
                    if f.endswith('.xml'):
                        layouts.setdefault(f[:-4], os.path.join(res, d, f))
    merges = set()
    trees = {}
    for name, path in layouts.items():
        root = ET.parse(path).getroot()
        trees[name] = root
        if root.tag == 'merge':
            merges.add(name)
    skipped = set()
    if all_src:
        for name, root in trees.items():
            if any(left_out(view_type(el), all_src, built) for el in root.iter() if el.tag not in ('include', 'merge', 'requestFocus')):
                skipped.add(name)
        changed = True
        while changed:
            changed = False
            for name, root in trees.items():
                if name not in skipped and any((el.get('layout') or '').split('/')[-1] in skipped for el in root.iter('include')):
                    skipped.add(name)
                    changed = True
    for name, root in trees.items():
        if root.get(TOOLS + 'viewBindingIgnore') == 'true' or name in skipped:
            continue
        cls = camel(name, True) + 'Binding'
        is_merge = name in merges
        root_type = 'android.view.View' if is_merge else view_type(root)
        fields = []
        seen = set()
        for el in root.iter():
            if el is root and is_merge:
                continue
            vid = ident(el.get(ANDROID + 'id'))
            if not vid or vid in seen or el.tag in ('requestFocus', 'merge'):
                continue
            seen.add(vid)
            if el.tag == 'include':
                inc = (el.get('layout') or '').split('/')[-1]
                fields.append((camel(vid), PKG + '.' + camel(inc, True) + 'Binding', vid, 'include', inc))
            else:
                fields.append((camel(vid), view_type(el), vid, 'view', el is root))
        lines = [f'package {PKG};', '', 'import android.view.LayoutInflater;', 'import android.view.View;',
                 'import android.view.ViewGroup;', 'import androidx.viewbinding.ViewBinding;', 'import com.syrino.android.R;', '',
                 f'/** Generated from res/layout/{name}.xml by tools/view_bindings.py. */',
                 f'public final class {cls} implements ViewBinding {{',
                 f'    private final {root_type} rootView;']
        for f, t, *_ in fields:
            lines.append(f'    public final {t} {f};')
        lines.append('')
        params = ', '.join([f'{root_type} rootView'] + [f'{t} {f}' for f, t, *_ in fields])
        lines.append(f'    private {cls}({params}) {{')
        lines.append('        this.rootView = rootView;')
        for f, *_ in fields:
            lines.append(f'        this.{f} = {f};')
        lines += ['    }', '', '    @Override', f'    public {root_type} getRoot() {{', '        return rootView;', '    }', '']
        if is_merge:
            lines += [f'    public static {cls} inflate(LayoutInflater inflater, ViewGroup parent) {{',
                      '        if (parent == null) throw new NullPointerException("parent");',
                      f'        inflater.inflate(R.layout.{name}, parent);',
                      '        return bind(parent);', '    }', '']
        else:
            lines += [f'    public static {cls} inflate(LayoutInflater inflater) {{',
                      '        return inflate(inflater, null, false);', '    }', '',
                      f'    public static {cls} inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {{',
                      f'        View root = inflater.inflate(R.layout.{name}, parent, false);',
                      '        if (attachToParent) parent.addView(root);',
                      '        return bind(root);', '    }', '']
        lines.append(f'    public static {cls} bind(View rootView) {{')
        args = [f'({root_type}) rootView']
        for f, t, vid, kind, extra in fields:
            if kind == 'include':
                lines.append(f'        View {f}View = rootView.findViewById(R.id.{vid});')
                lines.append(f'        if ({f}View == null) throw new NullPointerException("Missing required view with ID: {vid}");')
                lines.append(f'        {t} {f} = {t}.bind({f}View);')
            elif extra:
                lines.append(f'        {t} {f} = ({t}) rootView;')
            else:
                lines.append(f'        {t} {f} = rootView.findViewById(R.id.{vid});')
                lines.append(f'        if ({f} == null) throw new NullPointerException("Missing required view with ID: {vid}");')
            args.append(f)
        lines.append(f'        return new {cls}({", ".join(args)});')
        lines += ['    }', '}', '']
        open(os.path.join(dest, cls + '.java'), 'w').write('\n'.join(lines))
    print(f'view bindings: {len(trees) - len(skipped)} of {len(trees)} layouts')


if __name__ == '__main__':
    main()
