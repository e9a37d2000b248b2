// Stand-in for the game's NBT compound (class_2487): keeps the doubles, longs and elements put in it.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2487 implements class_2520 {
	private static final byte LONG_TYPE = 4;
	private static final byte DOUBLE_TYPE = 6;
	private static final byte COMPOUND_TYPE = 10;

	private final Map<String, Object> values = new HashMap<>();

	@Override
	public byte method_10711() {
		return COMPOUND_TYPE;
	}

	public void method_10549(String key, double value) {
		this.values.put(key, value);
	}

	public void method_10544(String key, long value) {
		this.values.put(key, value);
	}

	public void method_10566(String key, class_2520 element) {
		this.values.put(key, element);
	}

	/**
	 * Type 99, which in the game matches any numeric type, matches nothing in this stub.
	 */
	public boolean method_10573(String key, int type) {
		Object value = this.values.get(key);
		byte valueType = value instanceof class_2520 element ? element.method_10711()
			: value instanceof Double ? DOUBLE_TYPE : value instanceof Long ? LONG_TYPE : -1;
		return valueType == type;
	}

	public class_2487 method_10562(String key) {
		return this.values.get(key) instanceof class_2487 compound ? compound : new class_2487();
	}

	public double method_10574(String key) {
		return this.values.get(key) instanceof Number number ? number.doubleValue() : 0.0D;
	}

	public long method_10537(String key) {
		return this.values.get(key) instanceof Number number ? number.longValue() : 0L;
	}
}
