/*
 * Gson-mapped post combining text, images, price, rewards, likes, comments, a claim window and
 * vote options. contentType selects one of the three CONTENT_TYPE_* kinds, and status is
 * STATUS_OPEN or STATUS_CLOSED. findOptionIndex is the only behaviour: it locates a vote option by
 * its text.
 */
package com.meldavex.stars.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meldavex.stars.utils.PatternValidator;

import java.util.List;

public class Content extends TData<Long> {

    @Expose
    @SerializedName("creator")
    public User creator;

    //content_type=1 文本
    //content_type=2 图文
    //content_type=3 表决
    public static final int CONTENT_TYPE_TEXT = 1;
    public static final int CONTENT_TYPE_IMAGE = 2;
    public static final int CONTENT_TYPE_VOTE = 3;

    //0: 打开交互, 1: 关闭交互
    public static final int STATUS_OPEN = 0;
    public static final int STATUS_CLOSED = 1;

    @Expose
    @SerializedName("text")
    public String text;

    @Expose
    @SerializedName("content_type")
    //文本 文字+图片 文字+图片+表决
    public int contentType;

    @Expose
    @SerializedName("images")
    public List<String> images;

    @Expose
    @SerializedName("create_time")
    public String createTime;

    @Expose
    @SerializedName("price")
    public double price;

    @Expose
    @SerializedName("reward_amount")
    public double rewardAmount;

    /**
     * Read from the JSON key has_robed; robbedUserAmount below also keeps its own spelling
     * separate from its key.
     */
    @Expose
    @SerializedName("has_robed")
    public boolean hasRobed;

	@Expose
	@SerializedName("count")
	public int count;

    @Expose
    @SerializedName("robed_user_amount")
    public int robbedUserAmount;

    /**
     * Compared against STATUS_OPEN (0) and STATUS_CLOSED (1); any other number matches neither
     * constant.
     */
    @Expose
    @SerializedName("status")
    public int status;

	@Expose
	@SerializedName("start_time")
	public String startTime;

	@Expose
	@SerializedName("deadline")
	public String deadline;

	@Expose
	@SerializedName("has_delivery")
	public boolean hasDelivery;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("like_amount")
    public int likeAmount;

    @Expose
    @SerializedName("comment_amount")
    public int commentAmount;

    @Expose
    @SerializedName("has_liked")
    public boolean hasLiked;

    @Expose
    @SerializedName("reward_user_amount")
    public int rewardUserAmount;

    /**
     * Taken as sent by the server and not worked out locally from deadline.
     */
    @Expose
    @SerializedName("expired")
    public boolean expired;

    @Expose
    @SerializedName("has_voted")
    public boolean hasVoted;

    @Expose
    @SerializedName("voted_amount")
    public int votedAmount;

    @Expose
    @SerializedName("options")
    public List<ContentVoteOption> options;

    /**
     * Returns the index of the first option whose content matches, or -1 if the query is empty or
     * nothing matches. With options ["A","B","B"], the query "B" returns 1. A non-empty query on
     * content whose options list is null throws NullPointerException, so call this only on vote
     * content.
     */
    public int findOptionIndex(String optionContent) {
        if (!PatternValidator.isEmpty(optionContent)) {
            int length = options.size();
            for (int i = 0; i < length; i++) {
                // PatternValidator.isEqual decides the match, so its handling of nulls governs the
                // result.
                if (PatternValidator.isEqual(options.get(i).content, optionContent)) {
                    return i;
                }
            }
        }
        return -1;
    }

}
