<?xml version="1.0" encoding="UTF-8"?>
<!-- The base attribute set of each style family that the document's styles build on. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:attribute-set name="paragraph">
		<xsl:attribute name="font-family">serif</xsl:attribute>
	</xsl:attribute-set>
	<xsl:attribute-set name="text"/>
	<xsl:attribute-set name="table"/>
	<xsl:attribute-set name="table-cell"/>
</xsl:stylesheet>
