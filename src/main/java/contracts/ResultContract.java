package contracts;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.contract.ActivityResultContract;

/**
 * Starts the given intent and hands back its result (registered by the post screen, not launched).
 */
public class ResultContract extends ActivityResultContract<Intent, ActivityResult> {

    @Override
    public Intent createIntent(Context context, Intent input) {
        // The input intent is launched unchanged, so the caller must build the whole intent.
        return input;
    }

    @Override
    public ActivityResult parseResult(int resultCode, Intent intent) {
        // Every result code is accepted, and a null intent stays null in the ActivityResult.
        return new ActivityResult(resultCode, intent);
    }
}
