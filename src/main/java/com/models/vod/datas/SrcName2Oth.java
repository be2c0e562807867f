package com.models.vod.datas;

/**
 * A source name with its English name; an empty English name marks a name still to translate.
 */
public class SrcName2Oth {
    private Long id;
    private String srcName;
    private String enName;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getSrcName() { return srcName; }
    public void setSrcName(String srcName) { this.srcName = srcName; }
    public String getEnName() { return enName; }
    public void setEnName(String enName) { this.enName = enName; }
}
