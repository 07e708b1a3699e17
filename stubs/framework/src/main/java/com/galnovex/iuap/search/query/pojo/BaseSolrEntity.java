/*
 * Stand-in for the maker's search client: base of the beans kept in the index; their fields marked
 * with solrj's @Field are the document's fields.
 */
package com.galnovex.iuap.search.query.pojo;

import java.io.Serializable;

public abstract class BaseSolrEntity implements Serializable {

	private static final long serialVersionUID = 1L;
}
