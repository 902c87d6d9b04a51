package com.alrovio.mobile.android.media.data;

import lombok.Data;

/**
 * The facts of one stream request, as StreamingGenerator collects them.
 */
@Data
public class StreamingEntry {
	private String sso_id;
	private String ref;
	private String device;
	private String content_id;
	private String product_id;
	private String project_id;
	private String scope;
	private String content_type;
	private String lifestyle;
	private String du;
}
