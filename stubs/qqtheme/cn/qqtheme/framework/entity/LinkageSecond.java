// Stand-in for the AndroidPicker library's LinkageSecond (a second-level item of a linked picker), written from this app's callers.
package cn.qqtheme.framework.entity;

import java.util.List;

public interface LinkageSecond<T> {
    List<T> getThirds();
}
