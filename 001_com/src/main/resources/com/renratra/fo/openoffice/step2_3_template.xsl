<?xml version="1.0" encoding="UTF-8"?>
<!-- Template of steps 2 and 3, on styles.xml and on content.xml: each paragraph, text, table and
	cell style becomes an xsl:attribute-set of its name, based on the set of its family. The
	generator adds one template per properties element, which turns the mapped attributes into
	xsl:attribute elements through create_attribute. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
	xmlns:style="urn:oasis:names:tc:opendocument:xmlns:style:1.0" xmlns:fo1="urn:oasis:names:tc:opendocument:xmlns:xsl-fo-compatible:1.0">
	<xsl:output method="xml" encoding="UTF-8" omit-xml-declaration="yes"/>
	<xsl:param name="prefix"/>
	<xsl:template match="/">
		<xsl:apply-templates select="//style:style[@style:family = 'paragraph' or @style:family = 'text' or @style:family = 'table' or @style:family = 'table-cell']"/>
	</xsl:template>
	<xsl:template match="style:style">
		<xsl:element name="xsl:attribute-set">
			<xsl:attribute name="name"><xsl:value-of select="concat($prefix, @style:name)"/></xsl:attribute>
			<xsl:attribute name="use-attribute-sets"><xsl:value-of select="@style:family"/></xsl:attribute>
			<xsl:apply-templates select="*"/>
		</xsl:element>
	</xsl:template>
	<xsl:template match="*"/>
	<xsl:template name="create_attribute">
		<xsl:param name="name"/>
		<xsl:param name="value"/>
		<xsl:element name="xsl:attribute">
			<xsl:attribute name="name"><xsl:value-of select="$name"/></xsl:attribute>
			<xsl:value-of select="$value"/>
		</xsl:element>
	</xsl:template>
</xsl:stylesheet>
