package com.jalrodex.ykc_ah.new_beans;

import java.io.Serializable;

public class OperatorBean implements Serializable {
}
