/*
 * Defines a fixed set of QPOS tags and records each one's name and decoding rule in one shared
 * TagMetaData, so later lookups can describe and decode those tags. Each constant is built by a
 * private factory that parses its hex identifier and stores a TagInfo entry before returning the
 * Tag.
 */
package com.raltevan.sdk.miura.emv;

import com.raltevan.sdk.miura.emv.decoders.Decoders;
import com.raltevan.sdk.miura.emv.decoders.PrimitiveDecoder;
import com.raltevan.sdk.miura.emv.tlv.Tag;

/**
 * QPOS specific tags, each registered in this class's tag metadata with a name and a decoder.
 *
 */
public class QPOSEMVTags
{
	/**
	 * This must stay declared above the tag constants: static fields initialise in source order,
	 * so the constants' newTag calls would otherwise see METADATA as null.
	 */
	public static final TagMetaData METADATA = new TagMetaData();

	 /**
	  * Every tag here is registered with PrimitiveDecoder.HEX as its primitive decoder.
	  */
	 public static final Tag QPOS_KSN__ONLINE_MESSAGE = newTag( "C0",	"KSN of online message",	PrimitiveDecoder.HEX  );
	 public static final Tag QPOS_ONLINE_MESSAGE3 = newTag( "C2",	"Online message3",	PrimitiveDecoder.HEX  );
	 public static final Tag QPOS_KSN_BATCH = newTag( "C3",	"KSN of Batch",	PrimitiveDecoder.HEX  );
	 public static final Tag QPOS_MASKED_PAN = newTag( "C4",	"Masked PAN",	PrimitiveDecoder.HEX  );
	 public static final Tag QPOS_BATCH_MESSAGE1 = newTag( "C5",	"Batch message1",	PrimitiveDecoder.HEX  );
	 public static final Tag QPOS_ONLINE_EMV_DATA_MESSAGE2 = newTag( "70",	"Online EMV data message2",	PrimitiveDecoder.HEX  );
	 public static final Tag QPOS_MERCHANT_IDENTIFIER = newTag( "9F16",	"Merchant Identifier",	PrimitiveDecoder.HEX  );

	/**
	 * Static factory that creates a tag, registers it in the tag map and returns the Tag Object.
	 */
	private static Tag newTag( final String hexString,
							   final String name,
							   final PrimitiveDecoder primitiveDecoder )
	{
		// Fixes the target map to METADATA and passes the arguments on to the four-argument
		// overload.
		return newTag(METADATA,hexString,name,primitiveDecoder);
	}

	/**
	 * Stores both names and the caller's decoder, but the primitive decoder in the TagInfo is
	 * always PrimitiveDecoder.HEX.
	 */
	protected static Tag newTag( final TagMetaData metadata,
	                             final String hexString,
	                             final String shortName,
	                             final String longName,
	                             final Decoder decoder )
	{
		Tag tag = Tag.fromHex( hexString );
		metadata.put( tag, new TagInfo( shortName,
		                                longName,
		                                decoder,
		                                PrimitiveDecoder.HEX ) );
		return tag;
	}

	protected static Tag newTag( final TagMetaData metadata,
	                             final String hexString,
	                             final String name,
	                             final PrimitiveDecoder primitiveDecoder )
	{
		Tag tag = Tag.fromHex( hexString );
		// Leaves the long name null, fixes the decoder to Decoders.PRIMITIVE, and keeps the
		// caller's primitive decoder.
		metadata.put( tag, new TagInfo( name,
		                                null,
		                                Decoders.PRIMITIVE,
		                                primitiveDecoder ) );
		return tag;
	}

}
