<?xml version="1.0" encoding="UTF-8"?>
<!-- Step 1, on styles.xml: one page master per master page of the document. With regionsToTable
	the header and footer go into the body, so no regions are kept for them. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format"
	xmlns:office="urn:oasis:names:tc:opendocument:xmlns:office:1.0" xmlns:style="urn:oasis:names:tc:opendocument:xmlns:style:1.0"
	xmlns:fo1="urn:oasis:names:tc:opendocument:xmlns:xsl-fo-compatible:1.0" exclude-result-prefixes="office style fo1">
	<xsl:param name="prefix"/>
	<xsl:param name="regionsToTable" select="false()"/>
	<xsl:template match="/">
		<step>
			<fo:layout-master-set>
				<xsl:for-each select="//office:master-styles/style:master-page">
					<xsl:variable name="layout" select="//style:page-layout[@style:name = current()/@style:page-layout-name]/style:page-layout-properties"/>
					<xsl:variable name="header" select="style:header and not($regionsToTable)"/>
					<xsl:variable name="footer" select="style:footer and not($regionsToTable)"/>
					<fo:simple-page-master master-name="{$prefix}{@style:name}">
						<xsl:for-each select="$layout/@fo1:page-width | $layout/@fo1:page-height | $layout/@fo1:margin-top | $layout/@fo1:margin-bottom | $layout/@fo1:margin-left | $layout/@fo1:margin-right">
							<xsl:attribute name="{local-name()}"><xsl:value-of select="."/></xsl:attribute>
						</xsl:for-each>
						<fo:region-body>
							<xsl:if test="$header"><xsl:attribute name="margin-top">1.5cm</xsl:attribute></xsl:if>
							<xsl:if test="$footer"><xsl:attribute name="margin-bottom">1.5cm</xsl:attribute></xsl:if>
						</fo:region-body>
						<xsl:if test="$header"><fo:region-before extent="1cm"/></xsl:if>
						<xsl:if test="$footer"><fo:region-after extent="1cm"/></xsl:if>
					</fo:simple-page-master>
				</xsl:for-each>
			</fo:layout-master-set>
		</step>
	</xsl:template>
</xsl:stylesheet>
