/*
 * Generates one Java binding class for each layout XML file. main parses each layout, and collect
 * walks its element tree depth first, gathering every element that has an android:id into a Bound
 * list. source then turns the layout name, the root's type and id, and that list into class text,
 * which is written into folders that follow the package. collect and source share type and id to
 * map tags and id attributes to Java types and id expressions. One Bound list drives the fields,
 * constructor parameters, assignments and bind lookups, so all of them come out in the same order.
 */
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Makes the view binding of each layout, as Android's build does: for res/layout/foo_bar.xml the class
 * FooBarBinding, with a field for each view that has an id, getRoot(), inflate() and bind().
 * Usage: java build/ViewBindings.java src/main/res/layout OUTPUT_DIR
 */
public class ViewBindings {
    /**
     * Package of every generated class. main turns it into the output folder path and source
     * writes it as the package line, so an include's binding class, which is in the same package,
     * needs no import.
     */
    static final String PACKAGE = "nl.selsaren.galnolia.databinding";
    /**
     * The Android XML namespace. id reads android:id through it, which works only because main
     * makes the parser namespace aware.
     */
    static final String ANDROID = "http://schemas.android.com/apk/res/android";

    /**
     * One view to bind. field is the camel-case field name, id is a bare name or a full
     * android.R.id expression, type is the Java type (a binding class name for an include), and
     * include makes source call that class's bind instead of casting.
     */
    record Bound(String field, String id, String type, boolean include) {}

    public static void main(String[] args) throws Exception {
        // With args[1] = out, the files land in out plus the package path, with each dot becoming
        // a folder. mkdirs leaves existing folders as they are.
        File out = new File(args[1], PACKAGE.replace('.', '/'));
        out.mkdirs();
        // listFiles returns null when args[0] is not a readable folder, and then nothing is
        // written.
        File[] layouts = new File(args[0]).listFiles((dir, name) -> name.endsWith(".xml"));
        if (layouts == null) return;
        for (File layout : layouts) {
            var factory = DocumentBuilderFactory.newInstance();
            // Without namespace awareness, getAttributeNS(ANDROID, "id") would not match
            // android:id and no view would be bound.
            factory.setNamespaceAware(true);
            Element root = factory.newDocumentBuilder().parse(layout).getDocumentElement();
            // foo_bar.xml gives FooBarBinding. The bare layout name is passed to source a second
            // time for R.layout.
            String name = className(layout.getName().replace(".xml", ""));
            List<Bound> views = new ArrayList<>();
            collect(root, views);
            Files.writeString(new File(out, name + ".java").toPath(), source(name, layout.getName().replace(".xml", ""), type(root), views, id(root)));
        }
    }

    /**
     * Capitalises the first letter of each underscore-separated part and appends Binding, so
     * item_row gives ItemRowBinding. Case inside a part is kept.
     */
    static String className(String layout) {
        StringBuilder s = new StringBuilder();
        for (String part : layout.split("_")) s.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        return s + "Binding";
    }

    static String id(Element e) {
        String id = e.getAttributeNS(ANDROID, "id");
        if (id.isEmpty()) return null;
        String name = id.substring(id.indexOf('/') + 1);
        return id.startsWith("@android:") ? "android.R.id." + name : name;
    }

    /**
     * A bare name becomes R.id.name. A full android.R.id expression, recognised by its dots, is
     * left as it is.
     */
    private static String ref(String id) {
        return id.contains(".") ? id : "R.id." + id;
    }

    static String type(Element e) {
        String tag = e.getTagName();
        if (tag.equals("include")) return className(e.getAttribute("layout").replace("@layout/", ""));
        if (tag.equals("view")) tag = e.getAttribute("class");
        if (tag.contains(".")) return tag;
        return switch (tag) {
            case "View", "ViewGroup", "ViewStub", "SurfaceView", "TextureView" -> "android.view." + tag;
            case "WebView" -> "android.webkit.WebView";
            default -> "android.widget." + tag;
        };
    }

    /**
     * Pre-order walk: the element itself comes first, then each child subtree in document order.
     * That order becomes the order of fields and constructor parameters.
     */
    static void collect(Element e, List<Bound> views) {
        String id = id(e);
        if (id != null) {
            // The field name comes from the part after the last dot, with each later underscore
            // word capitalised: android.R.id.list gives list, and play_button gives playButton.
            String[] words = id.substring(id.lastIndexOf('.') + 1).split("_");
            StringBuilder field = new StringBuilder(words[0]);
            for (int i = 1; i < words.length; i++) field.append(words[i].substring(0, 1).toUpperCase(Locale.ROOT)).append(words[i].substring(1));
            views.add(new Bound(field.toString(), id, type(e), e.getTagName().equals("include")));
        }
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element child) collect(child, views);
        }
    }

    /**
     * Builds the class text. The constructor is private, so instances come only from inflate and
     * bind.
     */
    static String source(String name, String layout, String rootType, List<Bound> views, String rootId) {
        StringBuilder s = new StringBuilder("package " + PACKAGE + ";\n\n");
        s.append("import android.view.LayoutInflater;\nimport android.view.View;\nimport android.view.ViewGroup;\n");
        s.append("import androidx.viewbinding.ViewBinding;\nimport androidx.viewbinding.ViewBindings;\nimport nl.nrc.audio.R;\n\n");
        s.append("public final class ").append(name).append(" implements ViewBinding {\n");
        s.append("    private final ").append(rootType).append(" rootView;\n");
        for (Bound v : views) s.append("    public final ").append(v.type).append(' ').append(v.field).append(";\n");
        s.append("\n    private ").append(name).append('(').append(rootType).append(" rootView");
        for (Bound v : views) s.append(", ").append(v.type).append(' ').append(v.field);
        s.append(") {\n        this.rootView = rootView;\n");
        for (Bound v : views) s.append("        this.").append(v.field).append(" = ").append(v.field).append(";\n");
        s.append("    }\n\n    @Override\n    public ").append(rootType).append(" getRoot() {\n        return rootView;\n    }\n\n");
        s.append("    public static ").append(name).append(" inflate(LayoutInflater inflater) {\n        return inflate(inflater, null, false);\n    }\n\n");
        s.append("    public static ").append(name).append(" inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {\n");
        // Inflates with attachToRoot false so that the layout root is returned rather than the
        // parent, then adds it to the parent by hand when asked.
        s.append("        View root = inflater.inflate(R.layout.").append(layout).append(", parent, false);\n");
        s.append("        if (attachToParent) parent.addView(root);\n        return bind(root);\n    }\n\n");
        s.append("    public static ").append(name).append(" bind(View rootView) {\n");
        for (Bound v : views) {
            // A root element with an id is the root view itself. findChildViewById searches only
            // the root's descendants, so the root is cast instead of looked up.
            if (v.id.equals(rootId) && !v.include) {
                s.append("        ").append(v.type).append(' ').append(v.field).append(" = (").append(v.type).append(") rootView;\n");
                continue;
            }
            s.append("        View ").append(v.field).append("View = ViewBindings.findChildViewById(rootView, ").append(ref(v.id)).append(");\n");
            // A missing id makes bind fail at once, naming the resource, so no field of the
            // generated class is ever null.
            s.append("        if (").append(v.field).append("View == null) throw new NullPointerException(\"Missing required view with ID: \" + rootView.getResources().getResourceName(").append(ref(v.id)).append("));\n");
            s.append("        ").append(v.type).append(' ').append(v.field).append(" = ");
            if (v.include) s.append(v.type).append(".bind(").append(v.field).append("View);\n");
            else s.append('(').append(v.type).append(") ").append(v.field).append("View;\n");
        }
        // The root is cast to the root element's type, and the arguments follow the views order
        // used by the constructor.
        s.append("        return new ").append(name).append("((").append(rootType).append(") rootView");
        for (Bound v : views) s.append(", ").append(v.field);
        s.append(");\n    }\n}\n");
        return s.toString();
    }
}
