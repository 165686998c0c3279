package com.renratra.utils.metadb;

/**
 * Base of the providers that read data described by the database's metadata, such as the listings.
 */
public abstract class MetaProvider {
}
