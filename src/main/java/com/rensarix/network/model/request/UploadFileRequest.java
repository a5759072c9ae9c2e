/*
 * Upload file request type with no fields, so it carries no data.
 */
package com.rensarix.network.model.request;

public class UploadFileRequest {
}
