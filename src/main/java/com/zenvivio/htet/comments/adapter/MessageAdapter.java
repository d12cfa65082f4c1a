/*
 * Binds a list of Comment objects to two chat-bubble layouts in a RecyclerView. Rows whose id
 * matches the stored user id use the sent layout, and all others use the received layout with a
 * sender name. getItemViewType chooses type 1 or 2, onCreateViewHolder inflates the matching
 * holder and onBindViewHolder casts to it by that same type.
 */
package com.zenvivio.htet.comments.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvivio.htet.R;
import com.zenvivio.htet.comments.model.Comment;

import java.util.List;

public final class MessageAdapter extends RecyclerView.Adapter {

    /**
     * Kept as passed in, so the caller's later changes to the list show once this adapter is
     * notified.
     */
    private List<Comment> messages;
    private Context context;

    public MessageAdapter(Context context, List<Comment> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // getItemViewType returns only types 1 and 2, so this adapter's own types never reach the
        // null return below.
        if (viewType == 1) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_message_sent, viewGroup, false);
            return new SentViewHolder(view);

        } else if (viewType == 2) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_message_received, viewGroup, false);
            return new ReceivedViewHolder(view);
        }


        return null;
    }

    @Override
    public int getItemViewType(int position) {
        Comment message = messages.get(position);
        // Preferences are read on every call; with no stored id the default string "null" is
        // compared, which matches only a comment whose id is that literal string.
        SharedPreferences sharedPreferences = context.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        String user_id = sharedPreferences.getString("id", "null");

        if (message.id.equals(user_id)) {
            // If the current user is the sender of the message
            return 1;
        } else {
            // If some other user sent the message
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Comment message = messages.get(position);
        // The holder's type, not a fresh preference lookup, picks the cast, so the cast always
        // matches the holder that was inflated.
        switch (viewHolder.getItemViewType()) {
            case 1:
                ((SentViewHolder) viewHolder).messageBody.setText(message.text);
                ((SentViewHolder) viewHolder).messageTime.setText(message.time);
                break;
            case 2:
                ((ReceivedViewHolder) viewHolder).messageBody.setText(message.text);
                ((ReceivedViewHolder) viewHolder).messageTime.setText(message.time);
                ((ReceivedViewHolder) viewHolder).senderName.setText(message.name);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    final class SentViewHolder extends RecyclerView.ViewHolder {
        TextView messageBody;
        TextView messageTime;

        SentViewHolder(View itemView) {
            super(itemView);
            this.messageBody = itemView.findViewById(R.id.text_message_body);
            this.messageTime = itemView.findViewById(R.id.text_message_time);
        }
    }

    final class ReceivedViewHolder extends RecyclerView.ViewHolder {
        TextView messageBody;
        TextView messageTime;
        TextView senderName;

        ReceivedViewHolder(View itemView) {
            super(itemView);
            this.messageBody = itemView.findViewById(R.id.text_message_body);
            this.messageTime = itemView.findViewById(R.id.text_message_time);
            this.senderName = itemView.findViewById(R.id.text_message_name);
        }
    }
}
