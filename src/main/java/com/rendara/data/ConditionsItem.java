/*
 * Holds one filter condition as three strings (field, operator, value), with equality based on
 * those strings, a hash over the same three strings and a readable toString.
 */
package com.rendara.data;

import android.text.TextUtils;

import java.util.Objects;

public class ConditionsItem {
    private String field;
    private String operator;
    private String value;

    public ConditionsItem() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o instanceof ConditionsItem) {

            ConditionsItem item = (ConditionsItem) o;
            // Equality needs all three parts of this item to be non-empty and each to equal the
            // other item's part. So two items that both have an empty or null part are unequal
            // unless they are the same object, while hashCode still gives them equal hashes.
            if (!TextUtils.isEmpty(field) && !TextUtils.isEmpty(operator) && !TextUtils.isEmpty(value)
                    && field.equals(item.field) && operator.equals(item.operator) && value.equals(item.value)) {
                return true;
            } else {
                return false;
            }
        }

        // Reached only for arguments that are not ConditionsItem. Object.equals compares identity
        // here, which the first check has already found false.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return Objects.hash(field, operator, value);
    }

    @Override
    public String toString() {
        return "ConditionsItem{" +
                "field='" + field + '\'' +
                ", operator='" + operator + '\'' +
                ", value='" + value + '\'' +
                '}';
    }

    public ConditionsItem(String field, String operator, String value) {
        this.field = field;
        this.operator = operator;
        this.value = value;
    }

    public String getField() {
        return field;
    }

    public String getOperator() {
        return operator;
    }

    public String getValue() {
        return value;
    }

    public void setField(String field) {
        this.field = field;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
