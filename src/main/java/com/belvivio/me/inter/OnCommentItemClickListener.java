package com.belvivio.me.inter;

public interface OnCommentItemClickListener {
	/**
	 * 回复某人；
	 * 
	 * @param replyDetId
	 */
	void onAnser(String replyDetId);

	/**
	 * 删除回复
	 * 
	 * @param id
	 *            CommentReplyDet Id
	 */
	void onDelAnser(String id);
	/**
	 * Passes the answer string as given; no id conversion is done here.
	 */
	void onCainaAnswer(String answer);
}
