package ai.cuddle.databinding;

import androidx.viewbinding.ViewBinding;

public final class VoiceWidgetBinding implements ViewBinding {
}
