<?xml version="1.0" encoding="UTF-8"?>
<!-- Step 4, on content.xml (or on styles and content together, for the header and footer): the
	document's text as one page sequence, each element using the attribute set of its style. With
	regionsToTable the header and footer are the header and footer of a table that holds the text. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format"
	xmlns:office="urn:oasis:names:tc:opendocument:xmlns:office:1.0" xmlns:style="urn:oasis:names:tc:opendocument:xmlns:style:1.0"
	xmlns:text="urn:oasis:names:tc:opendocument:xmlns:text:1.0" xmlns:table="urn:oasis:names:tc:opendocument:xmlns:table:1.0"
	exclude-result-prefixes="office style text table">
	<xsl:output method="xml" encoding="UTF-8" omit-xml-declaration="yes"/>
	<xsl:param name="prefix"/>
	<xsl:param name="regionsToTable" select="false()"/>
	<xsl:variable name="master" select="//office:master-styles/style:master-page[1]"/>
	<xsl:template match="/">
		<fo:page-sequence>
			<xsl:attribute name="master-reference">
				<xsl:value-of select="$prefix"/>
				<xsl:choose>
					<xsl:when test="$master"><xsl:value-of select="$master/@style:name"/></xsl:when>
					<xsl:otherwise>Standard</xsl:otherwise>
				</xsl:choose>
			</xsl:attribute>
			<xsl:if test="not($regionsToTable)">
				<xsl:if test="$master/style:header">
					<fo:static-content flow-name="xsl-region-before"><xsl:apply-templates select="$master/style:header/*"/></fo:static-content>
				</xsl:if>
				<xsl:if test="$master/style:footer">
					<fo:static-content flow-name="xsl-region-after"><xsl:apply-templates select="$master/style:footer/*"/></fo:static-content>
				</xsl:if>
			</xsl:if>
			<fo:flow flow-name="xsl-region-body">
				<xsl:choose>
					<xsl:when test="$regionsToTable and ($master/style:header or $master/style:footer)">
						<fo:table table-layout="fixed" width="100%">
							<fo:table-column/>
							<xsl:if test="$master/style:header">
								<fo:table-header><fo:table-row><fo:table-cell><xsl:apply-templates select="$master/style:header/*"/></fo:table-cell></fo:table-row></fo:table-header>
							</xsl:if>
							<xsl:if test="$master/style:footer">
								<fo:table-footer><fo:table-row><fo:table-cell><xsl:apply-templates select="$master/style:footer/*"/></fo:table-cell></fo:table-row></fo:table-footer>
							</xsl:if>
							<fo:table-body><fo:table-row><fo:table-cell><xsl:apply-templates select="//office:body/office:text/*"/><fo:block/></fo:table-cell></fo:table-row></fo:table-body>
						</fo:table>
					</xsl:when>
					<xsl:otherwise><xsl:apply-templates select="//office:body/office:text/*"/></xsl:otherwise>
				</xsl:choose>
				<fo:block/>
			</fo:flow>
		</fo:page-sequence>
	</xsl:template>
	<xsl:template name="style">
		<xsl:if test="@text:style-name | @table:style-name">
			<xsl:attribute name="xsl:use-attribute-sets"><xsl:value-of select="concat($prefix, @text:style-name | @table:style-name)"/></xsl:attribute>
		</xsl:if>
	</xsl:template>
	<xsl:template match="text:p | text:h">
		<fo:block><xsl:call-template name="style"/><xsl:apply-templates/><xsl:if test="not(node())">&#160;</xsl:if></fo:block>
	</xsl:template>
	<xsl:template match="text:span">
		<fo:inline><xsl:call-template name="style"/><xsl:apply-templates/></fo:inline>
	</xsl:template>
	<xsl:template match="text:s | text:tab"><xsl:text> </xsl:text></xsl:template>
	<xsl:template match="text:line-break"><fo:block/></xsl:template>
	<xsl:template match="table:table">
		<fo:table table-layout="fixed" width="100%">
			<xsl:call-template name="style"/>
			<xsl:for-each select="table:table-column">
				<fo:table-column>
					<xsl:if test="@table:number-columns-repeated"><xsl:attribute name="number-columns-repeated"><xsl:value-of select="@table:number-columns-repeated"/></xsl:attribute></xsl:if>
				</fo:table-column>
			</xsl:for-each>
			<fo:table-body><xsl:apply-templates select=".//table:table-row"/></fo:table-body>
		</fo:table>
	</xsl:template>
	<xsl:template match="table:table-row">
		<fo:table-row><xsl:apply-templates select="table:table-cell"/></fo:table-row>
	</xsl:template>
	<xsl:template match="table:table-cell">
		<fo:table-cell>
			<xsl:call-template name="style"/>
			<xsl:if test="@table:number-columns-spanned"><xsl:attribute name="number-columns-spanned"><xsl:value-of select="@table:number-columns-spanned"/></xsl:attribute></xsl:if>
			<xsl:apply-templates/>
			<fo:block/>
		</fo:table-cell>
	</xsl:template>
</xsl:stylesheet>
