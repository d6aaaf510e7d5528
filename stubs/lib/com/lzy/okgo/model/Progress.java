// Stand-in for OkGo 3's model.Progress: the app only names the type (no progress is reported).
package com.lzy.okgo.model;

public class Progress {
}
