// Stand-in for the EaseMob red packet SDK's ReviewPresenter: sends the two ID card photos for the real-name review (CodeHelper).
package com.easemob.redpacketsdk.presenter.impl;

import android.content.Context;

import com.easemob.redpacketsdk.callback.ReviewCallback;
import com.easemob.redpacketsdk.helper.CodeHelper;
import com.easemob.redpacketsdk.helper.base.RPRequest;

import java.io.File;

/**
 * Uploads both ID card photos for the real-name review in a single post.
 */
public class ReviewPresenter {
    private final Context context;
    private final ReviewCallback view;

    public ReviewPresenter(Context context, ReviewCallback view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Both paths are wrapped in File objects as given, under the parts "front" and "back". This
     * method does not check that the files exist.
     */
    public void review(String frontPath, String backPath) {
        RPRequest.post("review/upload").file("front", new File(frontPath)).file("back", new File(backPath))
                .send(new CodeHelper(context) {
                    @Override
                    public void onSuccess(String message) {
                        // The server's success message is passed to the view unchanged.
                        view.onReviewSuccess(message);
                    }

                    @Override
                    public void onError(String code, String message) {
                        // Upload and server errors both arrive here as a code and message.
                        view.onReviewError(code, message);
                    }
                });
    }
}
