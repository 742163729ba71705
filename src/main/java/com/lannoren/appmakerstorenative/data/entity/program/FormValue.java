package com.lannoren.appmakerstorenative.data.entity.program;

import java.util.List;

/**
 * A form field's value: a single string, or a list of strings when the value is an array.
 */
public class FormValue {
    public String value;
    public List<String> values;
}
