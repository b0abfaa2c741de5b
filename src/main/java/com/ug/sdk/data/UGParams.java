/*
 * Keeps key-value parameters as strings in a HashMap. Each put overload turns its primitive into
 * text, and each typed getter parses the text back on read. A parse failure is printed and turned
 * into a default instead of being thrown. The map can also be rendered as key=value lines or as a
 * JSONObject.
 */
package com.ug.sdk.data;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 为了统一，把传递的Key-Value参数均转换为String
 */
public class UGParams {
    /**
     * A HashMap keeps no key order, so toString and toJSONOBject list entries in an unspecified
     * order; a repeated put overwrites the earlier value.
     */
    private Map<String, String> configs = new HashMap<>();

    public UGParams() {
    }

    /**
     * Copies each entry through put, so later changes to the given map do not show here; a null
     * map gives an empty instance.
     */
    public UGParams(Map<String, String> params) {
        this();
        if (params != null) {
            for (String key : params.keySet()) {
                put(key, params.get(key));
            }
        }
    }

    public boolean contains(String key) {
        return configs.containsKey(key);
    }

    public void put(String key, String value) {
        configs.put(key, value);
    }

    public void put(String key, boolean value) {
        configs.put(key, String.valueOf(value));
    }

    public void put(String key, int value) {
        configs.put(key, value + "");
    }

    public void put(String key, long value) {
        configs.put(key, value + "");
    }

    public void put(String key, short value) {
        configs.put(key, value + "");
    }

    public void put(String key, float value) {
        configs.put(key, value + "");
    }

    public void put(String key, double value) {
        configs.put(key, value + "");
    }

    public void put(String key, byte value) {
        configs.put(key, value + "");
    }

    /**
     * A missing key and a key stored with a null value both return null.
     */
    public String getString(String key) {
        if (configs.containsKey(key)) {
            return configs.get(key);
        }
        return null;
    }

    /**
     * Unlike the other getters this returns 0, not null, when the key is missing or its value
     * cannot be parsed. For example "12.5" and "abc" both give 0, so 0 cannot be told apart from
     * absence.
     */
    public int getInt(String key) {
        String value = getString(key);
        if (value != null) {
            try {
                return Integer.parseInt(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public Float getFloat(String key) {
        String value = getString(key);
        if (value != null) {
            try {
                return Float.parseFloat(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public Double getDouble(String key) {
        String value = getString(key);
        if (value != null) {
            try {
                return Double.parseDouble(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public Long getLong(String key) {
        String value = getString(key);
        if (value != null) {
            try {
                return Long.parseLong(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Boolean.parseBoolean never throws: only "true" in any letter case gives true, so "1" or
     * "yes" give false.
     */
    public Boolean getBoolean(String key) {
        String value = getString(key);
        if (value != null) {
            try {
                return Boolean.parseBoolean(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public Short getShort(String key) {
        String value = getString(key);
        if (value != null) {
            try {
                return Short.parseShort(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public Byte getByte(String key) {
        String value = getString(key);
        if (value != null) {
            try {
                return Byte.parseByte(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public String toString() {
        StringBuilder buff = new StringBuilder();
        for (String k:configs.keySet()) {
            buff.append(k).append("=").append(configs.get(k)).append("\n");
        }
        return buff.toString();
    }

    /**
     * Values go in as JSON strings, so put(k, 42) appears as "42", not as a number; a key holding
     * null is dropped by JSONObject.put.
     */
    public JSONObject toJSONOBject() throws JSONException {
        JSONObject ret = new JSONObject();
        for (String k:configs.keySet()) {
            ret.put(k, configs.get(k));
        }

        return ret;
    }

}
