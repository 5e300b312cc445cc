// Stand-in for the AndroidPicker library's LinkageFirst (a first-level item of a linked picker), written from this app's callers.
package cn.qqtheme.framework.entity;

import java.util.List;

public interface LinkageFirst<S> {
    List<S> getSeconds();
}
