package com.melsarel.child.util.presetfolder;

public interface OnLoadLauncherPresetFolderCompleteListener {
}
