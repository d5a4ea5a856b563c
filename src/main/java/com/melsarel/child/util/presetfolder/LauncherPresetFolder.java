package com.melsarel.child.util.presetfolder;

public class LauncherPresetFolder {
}
