/*
 * Turns a list of chat messages into RecyclerView rows. getItemViewType picks one of five view
 * types from the message type and whether the sender is the current user, and onCreateViewHolder
 * inflates the matching layout and holder. updateBubbleTypes stores, per message id, how each
 * message's sender relates to its neighbours. onBindViewHolder turns that into top and bottom
 * margins and passes it to the holders. setMessages rebuilds that map before notifying, so the
 * rebinds read current types.
 */
package com.quavivan.screen.chat;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavivan.R;

import app.model.ChatMessage;
import app.util.EventPoster;
import app.util.TimeAgoFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //====================================================================================================================================================
    private Context context;
    /**
     * Held by reference: setMessages stores the list it is given without copying it.
     */
    private List<ChatMessage> messages;
    private TimeAgoFormatter timeAgoFormatter;
    /**
     * Id of the current user; a sender equal to it selects the my-message layouts.
     */
    private String userId;
    /**
     * Receives long clicks and is passed to the audio holders.
     */
    private ChatView view;
    /**
     * Rebuilt by updateBubbleTypes. Messages that share an id share one entry, and the later one
     * wins.
     */
    private HashMap<String /* messageId */, Integer /*type*/> bubbleTypes;

    /**
     * Used only as loop state in updateBubbleTypes, holding the sender of the message handled just
     * before.
     */
    private String previousSenderId;

    //====================================================================================================================================================
    // BUBBLE TYPES
    private static int BUBBLE_LAST = 1; // sender differs from the previous one but matches the next one
    private static int BUBBLE_MIDDLE = 2; // same sender as the previous and the next message
    private static int BUBBLE_FIRST = 3; // same sender as the previous message only
    private static int BUBBLE_SINGLE = 4; // sender differs from the previous and the next message

    /**
     * Returned by getItemViewType and switched on when creating and binding rows; binding also
     * stores the value as the row's tag.
     */
    private static final int VIEW_TEXT_INCOMING = 1;
    private static final int VIEW_TEXT_MY_MESSAGE = 2;
    private static final int VIEW_AUDIO_INCOMING = 3;
    private static final int VIEW_AUDIO_MY_MESSAGE = 4;
    private static final int VIEW_IMAGE = 5;

    //====================================================================================================================================================
    public MessageListAdapter(Context context, String childId, ChatView view, String userId) {
        this.context = context;
        this.userId = userId;
        this.messages = new ArrayList<>();
        this.view = view;
        this.timeAgoFormatter = new TimeAgoFormatter(this.context);
        this.previousSenderId = "";
        bubbleTypes = new HashMap<>();
    }

    /**
     * Example with senders A, A, B at indexes 0 to 2. Index 0 has no previous sender and the next
     * is A, so it gets LAST. Index 1 matches the previous A and differs from the next B, so it
     * gets FIRST. Index 2 differs from the previous A and has no next message, so it gets
     * SINGLE.
     */
    public void updateBubbleTypes() {
        // Both are reset so a rebuild carries over neither the previous pass's entries nor its
        // last sender.
        bubbleTypes.clear();
        previousSenderId = "";

        for (ChatMessage m : messages) {
            // indexOf finds the first element equal to m. For a message equal to an earlier one,
            // the next neighbour is therefore taken from that earlier position.
            int position = messages.indexOf(m);

            int bubbleType = BUBBLE_LAST;

            ChatMessage next = null;
            // A next message exists only while position + 1 is at most size - 1, so the last
            // message has none.
            if (messages.size() - 1 >= position + 1) {
                next = messages.get(position + 1);
            }

            String previousId = previousSenderId;
            String currentId = m.getSenderId();
            String nextId = next == null ? "" : next.getSenderId();

            // conditions
            boolean currentIsSameAsPrevious = currentId.equals(previousId);
            boolean currentIsDifferentThanPrevious = !currentIsSameAsPrevious;
            boolean currentIsSameAsNext = currentId.equals(nextId);
            // The four branches below cover every combination of the two comparisons, so the
            // starting value LAST is always replaced.
            boolean currentIsDifferentThanNext = !currentIsSameAsNext;

            // evaluation
            if (currentIsSameAsPrevious && currentIsSameAsNext)
                bubbleType = BUBBLE_MIDDLE;
            else if (currentIsSameAsPrevious && currentIsDifferentThanNext)
                bubbleType = BUBBLE_FIRST;
            else if (currentIsDifferentThanPrevious && currentIsDifferentThanNext)
                bubbleType = BUBBLE_SINGLE;
            else if (currentIsDifferentThanPrevious && currentIsSameAsNext)
                bubbleType = BUBBLE_LAST;

            // Keyed by id, so onBindViewHolder finds the type even after rows move.
            bubbleTypes.put(m.getId(), bubbleType);
            EventPoster.reportEvent("Message " + m.getSenderId() + " " + String.valueOf(bubbleType));

            previousSenderId = m.getSenderId();
        }
    }

    public void onMessageInserted(ChatMessage message) {
        // Reports one insertion at position 0, matching how new messages are added at the front.
        // The message argument is not used, and the bubble map is not rebuilt here.
        notifyItemInserted(0);
    }

    public void setMessages(List<ChatMessage> messages) {
        // A null list is ignored, and the previous list stays.
        if(messages == null) {
            return;
        }
        this.messages = messages;
        // Bubble types are rebuilt before notifyDataSetChanged so that every rebind reads the new
        // map.
        updateBubbleTypes();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Types other than audio, text and photo fall back to the incoming text layout. For
        // example, an audio message whose sender equals userId gives VIEW_AUDIO_MY_MESSAGE.
        ChatMessage message = messages.get(position);

        if (message.getType().equals("audio")) {
            if (message.getSenderId().equals(userId)) {
                // If the current user is the sender of the message
                return VIEW_AUDIO_MY_MESSAGE;
            } else {
                // If some other user sent the message
                return VIEW_AUDIO_INCOMING;
            }
        } else if (message.getType().equals("text")) {
            if (message.getSenderId().equals(userId)) {
                // If the current user is the sender of the message
                return VIEW_TEXT_MY_MESSAGE;
            } else {
                // If some other user sent the message
                return VIEW_TEXT_INCOMING;
            }
        } else if(message.getType().equals("photo")) {
            return VIEW_IMAGE;
        } else {
            // default view
            return VIEW_TEXT_INCOMING;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChatMessage message = messages.get(position);
        Integer bubbleType = bubbleTypes.get(message.getId());

        // update margins
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();

        // The top margin is small when the sender matches the next message, and the bottom margin
        // is small when it matches the previous one. The final else covers SINGLE. Left and
        // right margins are kept.
        if(bubbleType == BUBBLE_MIDDLE) {
            // params and layoutParams are the same object returned by getLayoutParams, so the left
            // and right margins are read from it and written back unchanged.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)holder.itemView.getLayoutParams();
            params.setMargins(layoutParams.leftMargin,
                    holder.itemView.getResources().getDimensionPixelSize(R.dimen.chat_message_top_small_margin),
                    layoutParams.rightMargin,
                    holder.itemView.getResources().getDimensionPixelSize(R.dimen.chat_message_top_small_margin));
        } else if(bubbleType == BUBBLE_LAST) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)holder.itemView.getLayoutParams();
            params.setMargins(layoutParams.leftMargin,
                    holder.itemView.getResources().getDimensionPixelSize(R.dimen.chat_message_top_small_margin),
                    layoutParams.rightMargin,
                    holder.itemView.getResources().getDimensionPixelSize(R.dimen.chat_message_top_margin));
        } else if (bubbleType == BUBBLE_FIRST) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)holder.itemView.getLayoutParams();
            params.setMargins(layoutParams.leftMargin,
                    holder.itemView.getResources().getDimensionPixelSize(R.dimen.chat_message_top_margin),
                    layoutParams.rightMargin,
                    holder.itemView.getResources().getDimensionPixelSize(R.dimen.chat_message_top_small_margin));
        } else {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)holder.itemView.getLayoutParams();
            params.setMargins(layoutParams.leftMargin,
                    holder.itemView.getResources().getDimensionPixelSize(R.dimen.chat_message_top_margin),
                    layoutParams.rightMargin,
                    holder.itemView.getResources().getDimensionPixelSize(R.dimen.chat_message_top_margin));
        }

        // Setting the params again makes the view lay itself out with the new margins.
        holder.itemView.setLayoutParams(layoutParams);
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long click unconsumed.
                view.onMessageLongClicked(message);
                return false;
            }
        });

        // The tag records the view type on the row. VIEW_IMAGE binds nothing.
        switch (holder.getItemViewType()) {
            case VIEW_TEXT_INCOMING:
                holder.itemView.setTag(VIEW_TEXT_INCOMING);
                ((TextMessageViewHolder)holder).bindMessage(message, bubbleType);
                break;
            case VIEW_TEXT_MY_MESSAGE:
                holder.itemView.setTag(VIEW_TEXT_MY_MESSAGE);
                ((TextMessageViewHolder)holder).bindMessage(message, bubbleType);
                break;
            case VIEW_AUDIO_INCOMING:
                holder.itemView.setTag(VIEW_AUDIO_INCOMING);
                ((AudioMessageViewHolder)holder).bind(message, bubbleType);
                break;
            case VIEW_AUDIO_MY_MESSAGE:
                holder.itemView.setTag(VIEW_AUDIO_MY_MESSAGE);
                ((AudioMessageViewHolder)holder).bind(message, bubbleType);
                break;
            case VIEW_IMAGE:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // Text holders also get the current user id. Audio holders get the shared formatter, the
        // chat view and the user id.
        if(viewType == VIEW_TEXT_INCOMING) {
            v = LayoutInflater.from(context).inflate(R.layout.item_message_incoming, parent, false);
            TextMessageViewHolder viewHolder = new TextMessageViewHolder(v);
            viewHolder.setCurrentUserId(userId);
            return viewHolder;
        } else if(viewType == VIEW_TEXT_MY_MESSAGE) {
            v = LayoutInflater.from(context).inflate(R.layout.item_message_my, parent, false);
            TextMessageViewHolder viewHolder = new TextMessageViewHolder(v);
            viewHolder.setCurrentUserId(userId);
            return viewHolder;
        } else if(viewType == VIEW_AUDIO_INCOMING) {
            v = LayoutInflater.from(context).inflate(R.layout.item_audio_message_incoming, parent, false);
            return new AudioMessageViewHolder(v, timeAgoFormatter, view, userId);
        } else if(viewType == VIEW_AUDIO_MY_MESSAGE){
            v = LayoutInflater.from(context).inflate(R.layout.item_audio_message_my, parent, false);
            return new AudioMessageViewHolder(v, timeAgoFormatter, view, userId);
        }
        // A photo row gets the incoming text layout, which VIEW_IMAGE leaves unbound.
        v = LayoutInflater.from(context).inflate(R.layout.item_message_incoming, parent, false);
        return new TextMessageViewHolder(v);
    }
}
