/*
 * Serializable holder that pairs a name and a description with an integer count. It has a
 * no-argument constructor and plain getters and setters for each field.
 */
package com.lordavik.salary.view;

import java.io.Serializable;

public class LabelValue implements Serializable
{
    private String name;
    private String description;
    /**
     * The count is 0 and both strings are null when the no-argument constructor is used.
     */
    private int count;

    public LabelValue()
    {
    }

    public LabelValue(String name, String description, int count)
    {
        this.name = name;
        this.description = description;
        this.count = count;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public int getCount()
    {
        return count;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
