/*
 * parse reads each section in the order the class file format lays it out, so every step must
 * consume exactly its own bytes before the next one starts. readPool fills the shared tags and
 * pool arrays, which text, className and readMembers then resolve indexes against. Output builds
 * up in out and reaches the area only once the whole file has been read.
 */
package gus05.entity.gus.file.editor.classe.editor2;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.swing.JTextArea;

/**
 * Reads a Java class file and writes into the area its version, constant pool, access flags, this
 * and super class, interfaces, fields and methods. The area is cleared first; a file that is not a
 * class file throws and leaves it empty.
 */
public class ClassFileParser {

	/**
	 * Each flag array is indexed by bit position, so entry k names the flag 1<<k, and null marks
	 * bits with no name for that kind of item.
	 */
	private static final String[] CLASS_FLAGS = { "public", null, null, null, "final", "super", null, null, null,
			"interface", "abstract", null, "synthetic", "annotation", "enum", "module" };
	private static final String[] FIELD_FLAGS = { "public", "private", "protected", "static", "final", null,
			"volatile", "transient", null, null, null, null, "synthetic", null, "enum" };
	private static final String[] METHOD_FLAGS = { "public", "private", "protected", "static", "final",
			"synchronized", "bridge", "varargs", "native", null, "abstract", "strict", "synthetic" };
	/**
	 * Indexed by constant pool tag, so tag 1 is Utf8 and tag 7 is Class.
	 */
	private static final String[] TAGS = { null, "Utf8", null, "Integer", "Float", "Long", "Double", "Class",
			"String", "Fieldref", "Methodref", "InterfaceMethodref", "NameAndType", null, null, "MethodHandle",
			"MethodType", "Dynamic", "InvokeDynamic", "Module", "Package" };

	private JTextArea area;
	private int[] tags;
	private Object[] pool;
	private StringBuilder out;

	public ClassFileParser(JTextArea area) {
		this.area = area;
	}

	public void parse(File file) throws Exception {
		area.setText("");
		out = new StringBuilder();
		try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
			if (in.readInt() != 0xCAFEBABE)
				throw new Exception("Not a class file: " + file);
			int minor = in.readUnsignedShort();
			int major = in.readUnsignedShort();
			out.append("version: ").append(major).append('.').append(minor).append('\n');
			readPool(in);
			out.append("access flags: ").append(flags(in.readUnsignedShort(), CLASS_FLAGS)).append('\n');
			out.append("this class: ").append(className(in.readUnsignedShort())).append('\n');
			out.append("super class: ").append(className(in.readUnsignedShort())).append('\n');
			int count = in.readUnsignedShort();
			out.append("interfaces (").append(count).append("):\n");
			for (int i = 0; i < count; i++)
				out.append("  ").append(className(in.readUnsignedShort())).append('\n');
			readMembers(in, "fields", FIELD_FLAGS, false);
			readMembers(in, "methods", METHOD_FLAGS, true);
		}
		area.setText(out.toString());
		// Moves the caret to the start so the area shows the top of the output.
		area.setCaretPosition(0);
	}

	private void readPool(DataInputStream in) throws Exception {
		int count = in.readUnsignedShort();
		tags = new int[count];
		pool = new Object[count];
		// Pool indexes start at 1 and count is one more than the highest index, so slot 0 stays
		// empty.
		for (int i = 1; i < count; i++) {
			int tag = in.readUnsignedByte();
			tags[i] = tag;
			switch (tag) {
			case 1: pool[i] = in.readUTF(); break;
			case 3: pool[i] = in.readInt(); break;
			case 4: pool[i] = in.readFloat(); break;
			case 5: pool[i] = in.readLong(); break;
			case 6: pool[i] = in.readDouble(); break;
			case 7: case 8: case 16: case 19: case 20: pool[i] = new int[] { in.readUnsignedShort() }; break;
			case 15: pool[i] = new int[] { in.readUnsignedByte(), in.readUnsignedShort() }; break;
			// For tags 17 and 18 the first value is a bootstrap method index, not a pool index,
			// and text prints it raw.
			case 9: case 10: case 11: case 12: case 17: case 18:
				pool[i] = new int[] { in.readUnsignedShort(), in.readUnsignedShort() }; break;
			default: throw new Exception("Unknown constant pool tag " + tag + " at #" + i);
			}
			// Long and Double take two entries.
			if (tag == 5 || tag == 6) i++;
		}
		// The second slot of a Long or Double keeps tag 0 and is skipped by the listing below.
		out.append("constant pool (").append(count - 1).append("):\n");
		for (int i = 1; i < count; i++)
			if (tags[i] != 0)
				out.append("  #").append(i).append(' ').append(TAGS[tags[i]]).append(' ').append(text(i)).append('\n');
	}

	/** The text of a constant pool entry, its references resolved. */
	private String text(int i) {
		// Entries holding values print as they are, and reference entries resolve recursively. For
		// example, a Methodref to Class java/lang/Object and NameAndType <init> ()V gives
		// java.lang.Object.<init> ()V.
		Object o = pool[i];
		if (!(o instanceof int[])) return String.valueOf(o);
		int[] ref = (int[]) o;
		switch (tags[i]) {
		case 15: return ref[0] + " " + text(ref[1]);
		case 17: case 18: return "#" + ref[0] + " " + text(ref[1]);
		case 12: return text(ref[0]) + " " + text(ref[1]);
		case 9: case 10: case 11: return text(ref[0]) + "." + text(ref[1]);
		case 7: return text(ref[0]).replace('/', '.');
		default: return text(ref[0]);
		}
	}

	private String className(int i) {
		// Index 0 means no class, as in the super class entry of java.lang.Object.
		return i == 0 ? "none" : text(i);
	}

	private void readMembers(DataInputStream in, String kind, String[] flagNames, boolean method) throws IOException {
		int count = in.readUnsignedShort();
		out.append(kind).append(" (").append(count).append("):\n");
		for (int i = 0; i < count; i++) {
			String access = flags(in.readUnsignedShort(), flagNames);
			// Name and descriptor indexes point at Utf8 entries, which readPool stored as Strings.
			String name = (String) pool[in.readUnsignedShort()];
			String descriptor = (String) pool[in.readUnsignedShort()];
			out.append("  ").append(access).append(access.isEmpty() ? "" : " ");
			if (method) {
				int close = descriptor.indexOf(')');
				out.append(type(descriptor.substring(close + 1))).append(' ').append(name).append('(');
				String params = descriptor.substring(1, close);
				// Trace for (I[Ljava/lang/String;)V: close is 21 and the return type V gives void.
				// The parameters I[Ljava/lang/String; split at 1 and 20 into int and
				// java.lang.String[].
				for (int p = 0; p < params.length(); p = next(params, p))
					out.append(p > 0 ? ", " : "").append(type(params.substring(p, next(params, p))));
				out.append(")\n");
			} else
				out.append(type(descriptor)).append(' ').append(name).append('\n');
			// Attributes are skipped so that the stream sits at the start of the next member.
			skipAttributes(in);
		}
	}

	/** The index after the descriptor type starting at p. */
	private int next(String d, int p) {
		while (d.charAt(p) == '[') p++;
		// An object type runs through its semicolon, and any other type is one letter.
		return d.charAt(p) == 'L' ? d.indexOf(';', p) + 1 : p + 1;
	}

	/** A descriptor type as written in Java: I is int, [Ljava/lang/String; is java.lang.String[]. */
	private String type(String d) {
		if (d.startsWith("[")) return type(d.substring(1)) + "[]";
		if (d.startsWith("L")) return d.substring(1, d.length() - 1).replace('/', '.');
		// The letter's position picks the name at the same position, so J gives long and Z gives
		// boolean.
		int k = "BCDFIJSZV".indexOf(d.charAt(0));
		return new String[] { "byte", "char", "double", "float", "int", "long", "short", "boolean", "void" }[k];
	}

	private void skipAttributes(DataInputStream in) throws IOException {
		int count = in.readUnsignedShort();
		for (int i = 0; i < count; i++) {
			in.readUnsignedShort();
			// The attribute length is a four-byte count, and readFully consumes exactly that many
			// bytes.
			in.readFully(new byte[in.readInt()]);
		}
	}

	private String flags(int value, String[] names) {
		StringBuilder b = new StringBuilder();
		// Names of set bits are joined in bit order; for example, 0x0009 with METHOD_FLAGS gives
		// public static.
		for (int bit = 0; bit < names.length; bit++)
			if ((value & (1 << bit)) != 0 && names[bit] != null)
				b.append(b.length() > 0 ? " " : "").append(names[bit]);
		return b.toString();
	}
}
