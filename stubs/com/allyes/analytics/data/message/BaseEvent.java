package com.allyes.analytics.data.message;

import java.util.Map;

/**
 * Stand-in for the allyes analytics event messages (not served here): the fields an event
 * carries. CountEvent and PageEvent share them.
 */
public class BaseEvent {
    private String name;
    private String type;
    private String path;
    private String url;
    private String remarks;
    private Map<String, String> infos;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public void setRemarks(String remarks) { this.remarks = remarks; }
    public void setInfos(Map<String, String> infos) { this.infos = infos; }
}
