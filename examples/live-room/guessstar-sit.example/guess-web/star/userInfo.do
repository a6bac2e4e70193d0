{"retCode":"0","data":{"answerList":[]}}
