{"retCode":"0","data":""}
