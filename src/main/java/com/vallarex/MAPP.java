package com.vallarex;

/**
 * An installed app shown in the home screen's app row: its package and label.
 */
public class MAPP {
    private Long id;
    private String packageName;
    private String name;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    @Override
    public String toString() {
        return "MAPP{packageName=" + packageName + ", name=" + name + "}";
    }
}
