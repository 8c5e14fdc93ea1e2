/*
 * Generates view binding sources in two passes. First it scans every .java file under the source
 * directory for imports from databinding or app.databinding, and records which of the two packages
 * each class name comes from. Then it parses each top-level layout XML and writes one binding
 * class per layout into that package under the output directory. collect walks a parsed layout
 * into Field records, and source turns them into Java text, using viewType and type to resolve
 * class names. Both passes share the import map, so the scan must finish before any layout is
 * written.
 */
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Generates a view binding class for each layout, as Android's view binding does: one public final
 * field for each view with an id, named in camel case, and inflate, bind and getRoot. A binding goes
 * into the package the sources import it from (app.databinding unless they import databinding.X);
 * a binding that the sources hold by hand is not generated.
 * Usage: java BindingGenerator.java LAYOUT_DIR JAVA_SOURCE_DIR OUTPUT_DIR
 */
public class BindingGenerator {
    /**
     * The factory is namespace-aware, so android:id and tools:viewBindingIgnore can only be read
     * through these namespace URIs with getAttributeNS, not through their prefixes.
     */
    static final String ANDROID = "http://schemas.android.com/apk/res/android";
    static final String TOOLS = "http://schemas.android.com/tools";

    /**
     * idName is the raw id, used in R.id.idName, and name is its camel-case form. type is the view
     * class, or null for the root element and for includes. includedBinding is the included
     * layout's binding class name, and it is non-null only for include tags.
     */
    record Field(String name, String type, String idName, String includedBinding) {}

    public static void main(String[] args) throws Exception {
        // The three arguments are positional and not checked. With fewer than three, an
        // ArrayIndexOutOfBoundsException is thrown before anything is written.
        Path layouts = Path.of(args[0]), sources = Path.of(args[1]), out = Path.of(args[2]);
        Map<String, String> importedPackage = new HashMap<>();
        // Group 1 captures the package and group 2 the class name, so "import
        // app.databinding.ItemRuleBinding;" maps ItemRuleBinding to app.databinding. Wildcard and
        // static imports do not match.
        Pattern imports = Pattern.compile("import\\s+((?:app\\.)?databinding)\\.(\\w+);");
        try (Stream<Path> files = Files.walk(sources)) {
            // A Stream is not Iterable, so the iterator method reference is cast to one. This
            // keeps the loop a plain for, which lets the checked IOException from readString
            // propagate out of main.
            for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".java"))::iterator) {
                Matcher m = imports.matcher(Files.readString(file, StandardCharsets.UTF_8));
                while (m.find()) {
                    // putIfAbsent keeps the first package seen for a name. If sources import the
                    // same class from both packages, the walk order decides which one wins.
                    importedPackage.putIfAbsent(m.group(2), m.group(1));
                }
            }
        }
        // With no layout directory there is nothing to generate, and the import scan above goes
        // unused.
        if (!Files.isDirectory(layouts)) {
            return;
        }
        // Only .xml files directly in the directory are listed; subdirectories are not searched.
        File[] files = layouts.toFile().listFiles((dir, name) -> name.endsWith(".xml"));
        for (File file : files) {
            // item_rule.xml gives the layout name item_rule, which is used in R.layout, and the
            // class name ItemRuleBinding.
            String layout = file.getName().replace(".xml", "");
            String className = bindingName(layout);
            // Bindings that no source imports go to app.databinding.
            String pkg = importedPackage.getOrDefault(className, "app.databinding");
            // If a binding with this name already exists at the package path under the sources, it
            // is kept and no second class with the same name is produced.
            if (Files.exists(sources.resolve(pkg.replace('.', '/')).resolve(className + ".java"))) {
                continue;
            }
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element root = factory.newDocumentBuilder().parse(file).getDocumentElement();
            // Only the exact value true skips the layout. A missing attribute or any other value
            // keeps it.
            if ("true".equals(root.getAttributeNS(TOOLS, "viewBindingIgnore"))) {
                continue;
            }
            List<Field> fields = new ArrayList<>();
            // The root is passed with isRoot set to true, so an id on the root element becomes a
            // field that reuses rootView instead of looking the view up with find.
            collect(root, fields, true);
            // Packages become directories: app.databinding becomes
            // OUT/app/databinding/ItemRuleBinding.java.
            Path dir = out.resolve(pkg.replace('.', '/'));
            Files.createDirectories(dir);
            Files.writeString(dir.resolve(className + ".java"),
                    source(pkg, className, layout, viewType(root.getTagName()), fields, importedPackage));
        }
    }

    /**
     * Splits the name on underscores and uppercases the first letter of each non-empty part,
     * leaving the rest of each part as it is. item_my_team becomes ItemMyTeamBinding. Empty parts
     * from leading or doubled underscores are skipped.
     */
    static String bindingName(String layout) {
        StringBuilder sb = new StringBuilder();
        for (String part : layout.split("_")) {
            if (!part.isEmpty()) {
                sb.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
        }
        return sb + "Binding";
    }

    /**
     * Reuses bindingName, strips "Binding" and lowercases the first letter, so tv_order_no becomes
     * tvOrderNo.
     */
    static String fieldName(String id) {
        String name = bindingName(id).replace("Binding", "");
        return Character.toLowerCase(name.charAt(0)) + name.substring(1);
    }

    static void collect(Element element, List<Field> fields, boolean isRoot) {
        String id = element.getAttributeNS(ANDROID, "id");
        if (id.startsWith("@+id/") || id.startsWith("@id/")) {
            String idName = id.substring(id.indexOf('/') + 1);
            // An include with an id becomes a field typed as the included layout's binding, named
            // from the text after the slash in its layout attribute: @layout/item_rule gives
            // ItemRuleBinding.
            if (element.getTagName().equals("include")) {
                String layout = element.getAttribute("layout");
                fields.add(new Field(fieldName(idName), null, idName,
                        bindingName(layout.substring(layout.indexOf('/') + 1))));
            } else if (!element.getTagName().equals("fragment")) {
                // A null type marks the root, and the constructor then assigns this.rootView
                // instead of calling find.
                fields.add(new Field(fieldName(idName), isRoot ? null : viewType(element.getTagName()), idName, null));
            }
        }
        // Only element children are visited; text and comment nodes fail the instanceof check.
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                collect((Element) child, fields, false);
            }
        }
    }

    /**
     * A tag containing a dot is taken as a fully qualified class name. The listed framework views
     * map to android.view, and WebView maps to android.webkit. Every other bare tag becomes
     * android.widget.Tag, so LinearLayout becomes android.widget.LinearLayout.
     */
    static String viewType(String tag) {
        if (tag.contains(".")) {
            return tag;
        }
        switch (tag) {
            case "View": case "ViewStub": case "SurfaceView": case "TextureView": case "ViewGroup":
                return "android.view." + tag;
            case "WebView":
                return "android.webkit.WebView";
            case "merge": case "include":
                return "android.view.View";
            default:
                return "android.widget." + tag;
        }
    }

    /**
     * The private constructor casts rootView to rootType. Each field is then assigned in collect's
     * order: include fields through the included binding's bind on the looked-up view, root fields
     * as an alias of rootView, and all others as a cast of find's result.
     */
    static String source(String pkg, String className, String layout, String rootType, List<Field> fields,
                         Map<String, String> importedPackage) {
        StringBuilder sb = new StringBuilder();
        sb.append("// Generated by build/BindingGenerator.java from res/layout/").append(layout).append(".xml\n");
        sb.append("package ").append(pkg).append(";\n\n");
        sb.append("import android.view.LayoutInflater;\nimport android.view.View;\nimport android.view.ViewGroup;\n");
        // R is imported from one fixed package, so the generated code compiles only where R lives
        // there.
        sb.append("import com.garrotec.lyjy.R;\n\n");
        sb.append("public final class ").append(className).append(" implements androidx.viewbinding.ViewBinding {\n");
        sb.append("  public final ").append(rootType).append(" rootView;\n");
        for (Field f : fields) {
            sb.append("  public final ").append(type(f, rootType, importedPackage)).append(' ').append(f.name).append(";\n");
        }
        sb.append("\n  private ").append(className).append("(View rootView) {\n");
        sb.append("    this.rootView = (").append(rootType).append(") rootView;\n");
        for (Field f : fields) {
            sb.append("    this.").append(f.name).append(" = ");
            if (f.includedBinding != null) {
                // The include's own id locates the included root, which is passed to that
                // binding's bind.
                sb.append(type(f, rootType, importedPackage)).append(".bind(find(rootView, R.id.").append(f.idName).append("))");
            } else if (f.type == null) {
                sb.append("this.rootView");
            } else {
                sb.append("(").append(f.type).append(") find(rootView, R.id.").append(f.idName).append(")");
            }
            sb.append(";\n");
        }
        sb.append("  }\n\n");
        // The generated find throws NullPointerException naming the missing id's resource. A
        // layout that lacks a view the binding expects therefore fails at bind time.
        sb.append("  private static View find(View rootView, int id) {\n");
        sb.append("    View view = rootView.findViewById(id);\n");
        sb.append("    if (view == null) {\n");
        sb.append("      throw new NullPointerException(\"Missing required view with ID: \" + rootView.getResources().getResourceName(id));\n");
        sb.append("    }\n    return view;\n  }\n\n");
        sb.append("  @Override\n  public ").append(rootType).append(" getRoot() {\n    return rootView;\n  }\n\n");
        sb.append("  public static ").append(className).append(" inflate(LayoutInflater inflater) {\n");
        sb.append("    return inflate(inflater, null, false);\n  }\n\n");
        sb.append("  public static ").append(className).append(" inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {\n");
        // The view is always inflated unattached and then added by hand. attachToParent true
        // therefore needs a non-null parent.
        sb.append("    View root = inflater.inflate(R.layout.").append(layout).append(", parent, false);\n");
        sb.append("    if (attachToParent) {\n      parent.addView(root);\n    }\n    return bind(root);\n  }\n\n");
        sb.append("  public static ").append(className).append(" bind(View rootView) {\n");
        sb.append("    return new ").append(className).append("(rootView);\n  }\n}\n");
        return sb.toString();
    }

    /**
     * Include fields get the package their binding was imported from, or app.databinding, matching
     * how main places that binding. Root fields get rootType.
     */
    static String type(Field f, String rootType, Map<String, String> importedPackage) {
        if (f.includedBinding != null) {
            return importedPackage.getOrDefault(f.includedBinding, "app.databinding") + "." + f.includedBinding;
        }
        return f.type == null ? rootType : f.type;
    }
}
