/*
 * A name-only value class: two kinds with equal names, or both with null names, are equal and hash
 * alike.
 */
package com.vallarex.live;

import java.util.Objects;

/**
 * A kind of live channels, known by its name.
 */
public class LiveKindBean {
    private String name;

    public LiveKindBean() {
    }

    public LiveKindBean(String name) {
        this.name = name;
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    @Override
    public boolean equals(Object o) {
        // && binds tighter than ||, so the cast runs only when o is a LiveKindBean.
        return this == o || o instanceof LiveKindBean && Objects.equals(name, ((LiveKindBean) o).name);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(name);
    }

    @Override
    public String toString() {
        return "LiveKindBean{name=" + name + "}";
    }
}
