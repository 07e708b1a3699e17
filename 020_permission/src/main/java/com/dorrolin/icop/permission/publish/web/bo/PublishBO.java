/*
 * Declares an empty class with no fields, methods or annotations.
 */
package com.dorrolin.icop.permission.publish.web.bo;

public class PublishBO {
}
